// Páginas das abas do documento: Ctrl+P imprime a aba aberta.
document.addEventListener("keydown", function (e) {
	if (e.ctrlKey && (e.key === "p" || e.key === "P")) {
		e.preventDefault();
		window.print();
	}
});
