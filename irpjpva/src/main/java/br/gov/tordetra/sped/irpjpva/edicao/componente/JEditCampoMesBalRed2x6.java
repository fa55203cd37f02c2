package br.gov.tordetra.sped.irpjpva.edicao.componente;

/** O mesmo campo MES_BAL_RED de JEditCampoMesBalRed3x4, em 2 linhas de 6 meses. */
public class JEditCampoMesBalRed2x6 extends JEditCampoMesBalRed3x4 {

	private static final long serialVersionUID = 1L;

	@Override
	protected int getMesesPorLinha() {
		// Six per row gives 2 rows of combos, and puts the message button in grid column 6.
		return 6;
	}
}
