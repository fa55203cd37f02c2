package br.gov.tordetra.ppgd.gui.swixml.componentes;

import javax.swing.JComponent;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Um componente customizado registrado pela aplicação: o código que o descritor usa, a tag dos
 * layouts swixml, a classe do componente e o modelo (Informacao) de que cada instância recebe uma
 * cópia nova.
 */
public class ConfiguradorComponenteSwixml implements IConfiguradorComponenteSwixml {

	private int codigo;
	private String tag;
	private Class<?> classeComponente;
	private Informacao informacao;

	@Override
	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Class<?> getClasseComponente() {
		return classeComponente;
	}

	public void setClasseComponente(Class<?> classeComponente) {
		this.classeComponente = classeComponente;
	}

	public Informacao getInformacao() {
		return informacao;
	}

	public void setInformacao(Informacao informacao) {
		this.informacao = informacao;
	}

	/**
	 * Cria uma instância do componente (construtor sem argumentos). Se o componente não criou sua
	 * própria Informacao, recebe uma nova da mesma classe do modelo.
	 */
	public JComponent criarComponente() {
		try {
			// The class needs an accessible no-argument constructor. A class that is not a
			// JComponent throws ClassCastException, which is not wrapped below.
			JComponent componente = (JComponent) classeComponente.getDeclaredConstructor().newInstance();
			// The model instance is never handed out; only its class is used, and each component
			// gets a fresh instance.
			if (informacao != null && componente instanceof JEditCampo && ((JEditCampo) componente).getInformacao() == null) {
				// The model class also needs a no-argument constructor.
				Informacao nova = informacao.getClass().getDeclaredConstructor().newInstance();
				((JEditCampo) componente).setInformacao(nova);
			}
			return componente;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Não foi possível criar o componente " + classeComponente, e);
		}
	}

	@Override
	public String formatarCampo(String valor, String mascara) {
		// Stripping the mask before applying it means masked and bare input format the same way.
		return UtilitariosString.aplicaMascara(mascara, UtilitariosString.retiraMascara(mascara, valor));
	}

	@Override
	public String toString() {
		return tag + " (" + codigo + ")";
	}
}
