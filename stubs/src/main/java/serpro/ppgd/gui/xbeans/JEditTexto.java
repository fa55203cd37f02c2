/* Stand-in for serpro's PPGD platform (gui.xbeans: the common part of the text editors), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import serpro.ppgd.negocio.Informacao;

/**
 * Base dos editores de texto (JEditAlfa, JEditMascara, JEditInteiro...): o texto digitado vai
 * para a Informacao ao perder o foco, ao teclar Enter e antes de validar; a Informacao volta ao
 * texto a cada mudança.
 */
public abstract class JEditTexto extends JEditCampo {

	private static final long serialVersionUID = 1L;

	private JTextComponent campoTexto;
	private int incrementoTamanhoFonte;
	private boolean atualizando;

	protected JEditTexto(Informacao informacao) {
		super(informacao);
	}

	/** Cria o componente de texto (chamado uma vez, durante a construção). */
	protected abstract JTextComponent criarCampoTexto();

	/** O conteúdo a guardar na Informacao para o texto exibido. */
	protected String textoParaConteudo(String texto) {
		return texto;
	}

	/** O texto a exibir para o conteúdo da Informacao. */
	protected String conteudoParaTexto(Informacao informacao) {
		return informacao.asString();
	}

	@Override
	public JComponent getComponenteEditor() {
		if (campoTexto == null) {
			campoTexto = criarCampoTexto();
			campoTexto.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					if (!e.isTemporary()) {
						transferirTexto();
						chamaValidacao();
					}
				}
			});
			if (campoTexto instanceof javax.swing.JTextField) {
				((javax.swing.JTextField) campoTexto).addActionListener(e -> transferirTexto());
			}
		}
		return campoTexto;
	}

	protected JTextComponent getCampoTexto() {
		return (JTextComponent) getComponenteEditor();
	}

	/** Leva o texto exibido para a Informacao. */
	protected void transferirTexto() {
		Informacao informacao = getInformacao();
		if (informacao == null || atualizando || campoTexto == null) {
			return;
		}
		atualizando = true;
		try {
			informacao.setConteudo(textoParaConteudo(campoTexto.getText()));
		} finally {
			atualizando = false;
		}
		atualizarTexto();
	}

	/** Reescreve o texto exibido a partir da Informacao. */
	protected void atualizarTexto() {
		Informacao informacao = getInformacao();
		if (campoTexto == null || atualizando) {
			return;
		}
		String texto = informacao == null ? "" : conteudoParaTexto(informacao);
		if (!texto.equals(campoTexto.getText())) {
			atualizando = true;
			try {
				campoTexto.setText(texto);
			} finally {
				atualizando = false;
			}
		}
	}

	@Override
	public void implementacaoPropertyChange(PropertyChangeEvent evento) {
		if (evento == null || Informacao.PROP_CONTEUDO.equals(evento.getPropertyName())) {
			atualizarTexto();
		}
	}

	@Override
	protected void habilitadoPropertyChange(boolean habilitado) {
		getComponenteEditor().setEnabled(habilitado);
	}

	@Override
	protected void readOnlyPropertyChange(boolean readOnly) {
		getCampoTexto().setEditable(!readOnly);
	}

	@Override
	public synchronized boolean chamaValidacao() {
		transferirTexto();
		return super.chamaValidacao();
	}

	@Override
	public void setEstiloFonte(int estilo) {
		aplicarFonte(getComponenteEditor(), estilo, 0);
	}

	@Override
	public void setIncrementoTamanhoFonte(int incremento) {
		aplicarFonte(getComponenteEditor(), getComponenteEditor().getFont().getStyle(), incremento - incrementoTamanhoFonte);
		this.incrementoTamanhoFonte = incremento;
	}

	@Override
	public int getIncrementoTamanhoFonte() {
		return incrementoTamanhoFonte;
	}
}
