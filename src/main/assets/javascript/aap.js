/*
 * The project's own page script for the offline pages. AAPOfflineWebView calls these functions
 * and exposes itself to them as "Android".
 */

// Hands the page's headings that carry an id, in page order, to Android.parseTOC as
// [{"title": ..., "id": ...}].
function getTOC() {
    var toc = [];
    var headings = document.querySelectorAll('h1[id], h2[id], h3[id], h4[id], h5[id], h6[id]');
    for (var i = 0; i < headings.length; i++) {
        toc.push({title: headings[i].textContent.trim(), id: headings[i].id});
    }
    Android.parseTOC(JSON.stringify(toc));
}

// A tap on an image opens it full screen; the source is passed as written in the page,
// which is a file name relative to the images folder.
function setImageClickEvents() {
    var images = document.getElementsByTagName('img');
    for (var i = 0; i < images.length; i++) {
        images[i].onclick = function () {
            Android.openFullScreenImage(this.getAttribute('src'));
        };
    }
}

// Scrolls to the element with the given id.
function jumpToSection(id) {
    var element = document.getElementById(id);
    if (element) {
        element.scrollIntoView(true);
    }
}
