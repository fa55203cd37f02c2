/* Stand-in for serpro's PPGD platform (negocio.Informacao), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Valor de um campo de tela: o conteúdo (texto sem máscara), os validadores e os observadores
 * avisados a cada mudança. Os editores (JEditCampo) escutam as propriedades pelo PropertyChangeSupport.
 */
public class Informacao implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Nomes das propriedades avisadas aos ouvintes. */
	public static final String PROP_CONTEUDO = "conteudo";
	public static final String PROP_HABILITADO = "habilitado";
	public static final String PROP_READ_ONLY = "readOnly";

	protected String conteudo = "";
	protected String conteudoAntigo = "";
	protected String ultimoConteudoValido = "";
	protected String nomeCampo;
	protected String nomeCampoAlternativo;
	protected boolean habilitado = true;
	protected boolean readOnly;
	protected boolean validadoresAtivos = true;

	private final List<ValidadorDefault> listaValidadores = new ArrayList<>();
	private final List<Observador> observadores = new ArrayList<>();
	private transient PropertyChangeSupport suporte;

	public Informacao() {
	}

	public Informacao(String nomeCampo) {
		this.nomeCampo = nomeCampo;
	}

	private PropertyChangeSupport getSuporte() {
		if (suporte == null) {
			suporte = new PropertyChangeSupport(this);
		}
		return suporte;
	}

	public void addPropertyChangeListener(PropertyChangeListener ouvinte) {
		getSuporte().addPropertyChangeListener(ouvinte);
	}

	public void removePropertyChangeListener(PropertyChangeListener ouvinte) {
		getSuporte().removePropertyChangeListener(ouvinte);
	}

	protected void firePropertyChange(String propriedade, Object antigo, Object novo) {
		getSuporte().firePropertyChange(propriedade, antigo, novo);
	}

	/** Ajusta o texto recebido antes de guardá-lo (subclasses tiram máscara, cortam tamanho...). */
	protected String normalizarConteudo(String novoConteudo) {
		return novoConteudo;
	}

	/**
	 * Guarda o novo conteúdo (null vira ""). Só quando ele muda: o anterior passa a conteúdo
	 * antigo, os observadores e os ouvintes são avisados.
	 */
	public void setConteudo(String novoConteudo) {
		String novo = normalizarConteudo(novoConteudo == null ? "" : novoConteudo);
		if (novo == null) {
			novo = "";
		}
		if (novo.equals(conteudo)) {
			return;
		}
		String antigo = conteudo;
		conteudoAntigo = antigo;
		conteudo = novo;
		notificaObservadores(antigo, novo);
		firePropertyChange(PROP_CONTEUDO, antigo, novo);
	}

	public String asString() {
		return conteudo == null ? "" : conteudo;
	}

	/** O conteúdo como é exibido; sem máscara é o próprio texto. */
	public String getConteudoFormatado() {
		return asString();
	}

	public boolean isVazio() {
		return asString().trim().length() == 0;
	}

	public void clear() {
		setConteudo("");
	}

	public String getConteudoAntigo() {
		return conteudoAntigo;
	}

	public void setConteudoAntigo(String conteudoAntigo) {
		this.conteudoAntigo = conteudoAntigo == null ? "" : conteudoAntigo;
	}

	/** O último conteúdo que passou em todos os validadores (atualizado a cada validação). */
	public String getUltimoConteudoValido() {
		validar();
		return ultimoConteudoValido;
	}

	public String getNomeCampo() {
		return nomeCampo;
	}

	public void setNomeCampo(String nomeCampo) {
		this.nomeCampo = nomeCampo;
	}

	public String getNomeCampoAlternativo() {
		return nomeCampoAlternativo;
	}

	public void setNomeCampoAlternativo(String nomeCampoAlternativo) {
		this.nomeCampoAlternativo = nomeCampoAlternativo;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		boolean antigo = this.habilitado;
		this.habilitado = habilitado;
		firePropertyChange(PROP_HABILITADO, antigo, habilitado);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		boolean antigo = this.readOnly;
		this.readOnly = readOnly;
		firePropertyChange(PROP_READ_ONLY, antigo, readOnly);
	}

	// ---- observadores

	public void addObservador(Observador observador) {
		if (observador != null && !observadores.contains(observador)) {
			observadores.add(observador);
		}
	}

	public void removeObservador(Observador observador) {
		observadores.remove(observador);
	}

	protected void notificaObservadores(Object antigo, Object novo) {
		String propriedade = nomeCampo != null ? nomeCampo : PROP_CONTEUDO;
		for (Observador observador : new ArrayList<>(observadores)) {
			observador.notifica(this, propriedade, antigo, novo);
		}
	}

	// ---- validadores

	public void addValidador(ValidadorDefault validador) {
		if (validador != null) {
			validador.setInformacao(this);
			listaValidadores.add(validador);
		}
	}

	public void removeValidador(ValidadorDefault validador) {
		listaValidadores.remove(validador);
	}

	public List<ValidadorDefault> getListaValidadores() {
		return listaValidadores;
	}

	public boolean isValidadoresAtivos() {
		return validadoresAtivos;
	}

	public void setValidadoresAtivos(boolean validadoresAtivos) {
		this.validadoresAtivos = validadoresAtivos;
	}

	/** Roda todos os validadores ativos e junta os retornos com alguma severidade (avisos e erros). */
	public RetornosValidacoes validar() {
		RetornosValidacoes retornos = new RetornosValidacoes();
		if (validadoresAtivos) {
			for (ValidadorDefault validador : new ArrayList<>(listaValidadores)) {
				RetornoValidacao retorno = validador.validar();
				if (retorno != null && retorno.getSeveridade() > RetornoValidacao.VALIDACAO_OK) {
					retornos.add(retorno);
				}
			}
		}
		if (retornos.isTodosValidos()) {
			ultimoConteudoValido = asString();
		}
		return retornos;
	}

	public RetornosValidacoes getRetornoTodasValidacoes() {
		return validar();
	}

	/** O primeiro dos retornos de maior severidade; um retorno válido quando nada falha. */
	public RetornoValidacao getPrimeiroRetornoValidacaoMaisSevero() {
		RetornoValidacao maisSevero = validar().getPrimeiroRetornoMaisSevero();
		return maisSevero != null ? maisSevero : new RetornoValidacao(RetornoValidacao.VALIDACAO_OK);
	}

	public boolean isValido() {
		return validar().isTodosValidos();
	}

	@Override
	public String toString() {
		return asString();
	}
}
