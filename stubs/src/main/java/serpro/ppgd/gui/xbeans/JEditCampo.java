/* Stand-in for serpro's PPGD platform (gui.xbeans.JEditCampo), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui.xbeans;

import java.awt.BorderLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Editor de campo: um painel ligado a uma Informacao, com um componente editor e um botão de
 * mensagem que aparece quando a validação falha. As subclasses dão o editor e reagem às mudanças
 * da Informacao (implementacaoPropertyChange, habilitadoPropertyChange, readOnlyPropertyChange).
 * O construtor chama buildComponente, que a subclasse pode trocar. Uma margem à esquerda, que o
 * editor não cobre, guarda o lugar do símbolo de obrigatório que as subclasses pintam no canto.
 */
public abstract class JEditCampo extends JPanel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private Informacao informacao;
	private JButtonMensagem buttonMensagem;
	private boolean validar = true;
	private boolean disableButtonMensagem;

	protected JEditCampo() {
		this(null);
	}

	protected JEditCampo(Informacao informacao) {
		this.buttonMensagem = new JButtonMensagem();
		this.buttonMensagem.setVisible(false);
		setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
		this.informacao = informacao;
		if (informacao != null) {
			informacao.addPropertyChangeListener(this);
		}
		buildComponente();
		if (informacao != null) {
			informacaoModificada();
		}
	}

	/** Monta o painel: o editor no centro e o botão de mensagem à direita. */
	protected void buildComponente() {
		removeAll();
		setLayout(new BorderLayout());
		JComponent editor = getComponenteEditor();
		if (editor != null) {
			add(editor, BorderLayout.CENTER);
		}
		add(new PainelBotao(getButtonMensagem()), BorderLayout.EAST);
	}

	public Informacao getInformacao() {
		return informacao;
	}

	/** Liga o editor a outra Informacao. */
	public void setInformacao(Informacao novaInformacao) {
		if (informacao != null) {
			informacao.removePropertyChangeListener(this);
		}
		informacao = novaInformacao;
		if (informacao != null) {
			informacao.addPropertyChangeListener(this);
		}
		informacaoModificada();
	}

	/** Chamado quando a Informacao ligada é trocada; atualiza o editor. */
	protected void informacaoModificada() {
		implementacaoPropertyChange(null);
		if (informacao != null) {
			habilitadoPropertyChange(informacao.isHabilitado());
			readOnlyPropertyChange(informacao.isReadOnly());
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evento) {
		if (Informacao.PROP_HABILITADO.equals(evento.getPropertyName())) {
			habilitadoPropertyChange(Boolean.TRUE.equals(evento.getNewValue()));
		} else if (Informacao.PROP_READ_ONLY.equals(evento.getPropertyName())) {
			readOnlyPropertyChange(Boolean.TRUE.equals(evento.getNewValue()));
		}
		implementacaoPropertyChange(evento);
	}

	/** Reflete no editor uma mudança da Informacao (evento null = recarregar tudo). */
	public abstract void implementacaoPropertyChange(PropertyChangeEvent evento);

	protected abstract void habilitadoPropertyChange(boolean habilitado);

	protected abstract void readOnlyPropertyChange(boolean readOnly);

	public abstract JComponent getComponenteEditor();

	/** O componente que recebe o foco. */
	public JComponent getComponenteFoco() {
		return getComponenteEditor();
	}

	public abstract void setEstiloFonte(int estilo);

	public abstract void setIncrementoTamanhoFonte(int incremento);

	public abstract int getIncrementoTamanhoFonte();

	/** Aplica estilo e incremento de tamanho à fonte do componente. */
	protected static void aplicarFonte(JComponent componente, int estilo, int incremento) {
		if (componente != null && componente.getFont() != null) {
			Font fonte = componente.getFont();
			componente.setFont(fonte.deriveFont(estilo, fonte.getSize2D() + incremento));
		}
	}

	// ---- validação

	public boolean isValidar() {
		return validar;
	}

	/** Liga ou desliga a validação deste campo; desligada, o botão de mensagem some. */
	public void setValidar(boolean validar) {
		this.validar = validar;
		if (!validar) {
			exibirRetornoValidacao(null);
		}
	}

	/**
	 * Valida a Informacao (se a validação está ligada) e mostra ou esconde o botão de mensagem.
	 * Devolve se o conteúdo é válido.
	 */
	public synchronized boolean chamaValidacao() {
		if (!validar || informacao == null) {
			exibirRetornoValidacao(null);
			return true;
		}
		RetornoValidacao retorno = informacao.getPrimeiroRetornoValidacaoMaisSevero();
		boolean valido = retorno == null || retorno.getSeveridade() == RetornoValidacao.VALIDACAO_OK;
		exibirRetornoValidacao(valido ? null : retorno);
		return retorno == null || retorno.isValido();
	}

	/** Mostra (retorno não nulo) ou esconde o botão de mensagem com o retorno da validação. */
	protected void exibirRetornoValidacao(RetornoValidacao retorno) {
		if (buttonMensagem == null) {
			return;
		}
		buttonMensagem.setRetornoValidacao(retorno);
		buttonMensagem.setVisible(retorno != null && !disableButtonMensagem);
	}

	public JButtonMensagem getButtonMensagem() {
		return buttonMensagem;
	}

	public boolean isDisableButtonMensagem() {
		return disableButtonMensagem;
	}

	/** Com true o botão de mensagem nunca aparece. */
	public void setDisableButtonMensagem(boolean disableButtonMensagem) {
		this.disableButtonMensagem = disableButtonMensagem;
		if (disableButtonMensagem && buttonMensagem != null) {
			buttonMensagem.setVisible(false);
		}
	}

	/** Põe o foco no editor; com true, também seleciona o texto. */
	public void setaFoco(boolean selecionar) {
		JComponent foco = getComponenteFoco();
		if (foco != null) {
			foco.requestFocusInWindow();
			if (selecionar && foco instanceof javax.swing.text.JTextComponent) {
				((javax.swing.text.JTextComponent) foco).selectAll();
			}
		}
	}

	/** Mostra ou esconde o campo inteiro (editor e botão de mensagem). */
	public void setaVisivel(boolean visivel) {
		setVisible(visivel);
		JComponent editor = getComponenteEditor();
		if (editor != null && editor != this) {
			editor.setVisible(visivel);
		}
		if (!visivel && buttonMensagem != null) {
			buttonMensagem.setVisible(false);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		JComponent editor = getComponenteEditor();
		if (editor != null && editor != this) {
			editor.setEnabled(enabled);
		}
	}
}
