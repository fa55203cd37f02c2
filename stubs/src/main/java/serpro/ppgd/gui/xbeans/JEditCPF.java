/* Stand-in for serpro's PPGD platform (gui.xbeans.JEditCPF), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;

/** Editor de CPF com a máscara 999.999.999-99. */
public class JEditCPF extends JEditMascara {

	private static final long serialVersionUID = 1L;

	public static final String MASCARA_CPF = "###.###.###-##";

	public JEditCPF() {
		this(new Alfa("CPF"));
	}

	public JEditCPF(Informacao informacao) {
		super(informacao, MASCARA_CPF);
	}
}
