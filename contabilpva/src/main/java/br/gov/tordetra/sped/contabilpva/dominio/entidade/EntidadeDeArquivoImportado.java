/*
 * Abstract persistent entity holding what identifies an imported bookkeeping file, mapped to
 * columns through @Campo and @EnumPersistente: taxpayer, period, book number and nature, file
 * locations and hashes, state and layout. Subclasses add their own columns and read these fields
 * directly or, for the private ones, through getters. All change notification goes through the
 * single propertyChangeSupport field. clone replaces that field in each copy, so listeners
 * registered on one object never hear about another. equals and hashCode use only a handful of
 * these fields, so most of them can change without altering identity.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.IFornecedorDeVersao;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Date;

/**
 * Base for imported bookkeeping files. Most setters fire a PropertyChangeEvent with the old and
 * new value; setEstado and setHash also notify observers.
 */
public abstract class EntidadeDeArquivoImportado extends ObjetoPersistente implements Serializable, Cloneable, IEntidadeComPersistenciaPropria, IFornecedorDeVersao, PropertyChangeListener {

	private static final long serialVersionUID = -3610239719271586750L;

	@Campo(nome = "dataInicial", tipo = EnumTiposDeCampo.DATE)
	protected Date dataInicial;

	@Campo(nome = "dataFinal", tipo = EnumTiposDeCampo.DATE)
	protected Date dataFinal;

	@Campo(nome = "cnpj", tipo = EnumTiposDeCampo.VARCHAR)
	protected String cnpj;

	@Campo(nome = "nome_contribuinte", tipo = EnumTiposDeCampo.VARCHAR)
	protected String nomeContribuinte;

	/**
	 * Besides being persisted, this form decides whether naturezaLivro takes part in equals and
	 * hashCode.
	 */
	@EnumPersistente
	protected EnumFormaEscrituracao formaEscrituracao;

	@Campo(nome = "nire", tipo = EnumTiposDeCampo.VARCHAR)
	protected String nire;

	@Campo(nome = "numero_livro", tipo = EnumTiposDeCampo.VARCHAR)
	protected String numeroLivro;

	/**
	 * Private, unlike most fields here, so subclasses reach it only through getNaturezaLivro and
	 * setNaturezaLivro.
	 */
	@Campo(nome = "natureza_livro", tipo = EnumTiposDeCampo.VARCHAR)
	private String naturezaLivro;

	/**
	 * Private; subclasses read it through getEstado, and only setEstado changes it, which also
	 * notifies observers.
	 */
	@EnumPersistente
	private EnumEstadoEscrituracao estado;

	@Campo(nome = "nomeBD", tipo = EnumTiposDeCampo.VARCHAR)
	protected String nomeBD;

	@Campo(nome = "localizacaoArquivo", tipo = EnumTiposDeCampo.VARCHAR)
	protected String localizacaoArquivo;

	@Campo(nome = "hashArquivoDisco", tipo = EnumTiposDeCampo.VARCHAR)
	protected String hashArquivoDisco;

	@Campo(nome = "hashArquivoSemAssinatura", tipo = EnumTiposDeCampo.VARCHAR)
	protected String hashArquivoSemAssinatura;

	@Campo(nome = "tamanhoSemAssinatura", tipo = EnumTiposDeCampo.BIGINT)
	protected Long tamanhoSemAssinatura;

	/**
	 * A complementary file counts as present only by its hash; contemArquivoComplementar does not
	 * look at this location.
	 */
	@Campo(nome = "localizacaoArquivoComplementar", tipo = EnumTiposDeCampo.VARCHAR)
	protected String localizacaoArquivoComplementar;

	@Campo(nome = "hashArquivoComplementar", tipo = EnumTiposDeCampo.VARCHAR)
	protected String hashArquivoComplementar;

	@Campo(nome = "protocolo", tipo = EnumTiposDeCampo.VARCHAR)
	private String protocolo;

	/**
	 * A null here stays null in the field and in hashCode, but reads as "" through getCodScp.
	 */
	@Campo(nome = "cod_scp", tipo = EnumTiposDeCampo.VARCHAR)
	private String codScp;

	@Campo(nome = "ident_mf", tipo = EnumTiposDeCampo.VARCHAR)
	private String identMf;

	/**
	 * getVersao reads the layout id from this enum, so it must be set before the version is asked
	 * for.
	 */
	@EnumPersistente
	protected EnumLeiauteEscrituracao leiaute;
	/**
	 * Built with this object as the event source. It is protected and not final because clone must
	 * swap in a fresh instance bound to the copy.
	 */
	protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * A listener registered here hears only events whose property name matches, for example
	 * "estado" from setEstado.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Empty body: events delivered to this object as a listener are ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Gera uma cópia, da mesma classe, dos campos que são persistidos no arquivo
	 * Parâmetros dessa cópia devem ser definidos manualmente
	 */
	@Override
	public EntidadeDeArquivoImportado clone() {
		try {
			// Object.clone copies fields shallowly, so the copy shares the same Date, String and
			// enum instances as the original; mutating a shared Date through one object changes
			// both.
			EntidadeDeArquivoImportado copia = (EntidadeDeArquivoImportado) super.clone();
			// Without this line the copy would keep the original's support, whose source is the
			// original. The copy's setters would then notify the original's listeners and report
			// the original as the changed bean.
			copia.propertyChangeSupport = new PropertyChangeSupport(copia);
			return copia;
		} catch (CloneNotSupportedException e) {
			// clone declares no checked exception, so whatever getExcecaoErroSistema builds is
			// thrown as an unchecked exception.
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}

	/**
	 * Identity is cnpj, codScp, numeroLivro and formaEscrituracao, plus naturezaLivro only for
	 * AUXILIAR and RAZAOAUXILIAR forms. Objects of different concrete classes are never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes rather than using instanceof keeps equals symmetric between a
		// base-typed reference and any subclass.
		if (getClass() != obj.getClass()) {
			return false;
		}

		final EntidadeDeArquivoImportado other = (EntidadeDeArquivoImportado) obj;

		// Null-safe comparison: two null cnpj values match, while a null against a non-null does
		// not.
		if (cnpj == null) {
			if (other.cnpj != null) {
				return false;
			}
		} else if (!cnpj.equals(other.cnpj)) {
			return false;
		}

		// getCodScp maps null to "", so a null codScp equals an empty one here, while hashCode
		// still hashes null as 0 and "" by its own hash.
		if (!getCodScp().equals(other.getCodScp())) {
			return false;
		}

		if (numeroLivro == null) {
			if (other.numeroLivro != null) {
				return false;
			}
		} else if (!numeroLivro.equals(other.numeroLivro)) {
			return false;
		}

		// When both forms are null the objects match here without any naturezaLivro check.
		if (formaEscrituracao == null) {
			if (other.formaEscrituracao != null) {
				return false;
			}
		} else {
			if (!formaEscrituracao.equals(other.formaEscrituracao)) {
				return false;
			}
			// naturezaLivro is compared only for these two forms; for any other form two books
			// differing only in naturezaLivro are equal.
			if (EnumFormaEscrituracao.AUXILIAR.equals(formaEscrituracao) || EnumFormaEscrituracao.RAZAOAUXILIAR.equals(formaEscrituracao)) {
				if (naturezaLivro == null) {
					if (other.naturezaLivro != null) {
						return false;
					}
				} else if (!naturezaLivro.equals(other.naturezaLivro)) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Worked value: with cnpj, codScp, numeroLivro and formaEscrituracao all null, each step
		// multiplies by 31 and adds 0, giving 31^4 = 923521; AUXILIAR or RAZAOAUXILIAR add a fifth
		// step.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cnpj == null) ? 0 : cnpj.hashCode());
		result = prime * result + ((codScp == null) ? 0 : codScp.hashCode());
		result = prime * result + ((numeroLivro == null) ? 0 : numeroLivro.hashCode());
		// Enum hashCode is identity-based, so results can differ between JVM runs and are only
		// consistent within one.
		result = prime * result + ((formaEscrituracao == null) ? 0 : formaEscrituracao.hashCode());

		// Kept in step with equals: naturezaLivro counts only for AUXILIAR and RAZAOAUXILIAR.
		if (EnumFormaEscrituracao.AUXILIAR.equals(formaEscrituracao) || EnumFormaEscrituracao.RAZAOAUXILIAR.equals(formaEscrituracao)) {
			result = prime * result + ((naturezaLivro == null) ? 0 : naturezaLivro.hashCode());
		}

		return result;
	}

	/**
	 * Returns a fixed string that does not depend on any field.
	 */
	public String getNomeModulo() {
		return "MODULO_LEIAUTE_ESCRITURACAO";
	}

	/**
	 * Throws NullPointerException when leiaute is null.
	 */
	public int getVersao() {
		return this.leiaute.getIdLeiaute();
	}

	@Override
	public String getNomeBD() {
		return nomeBD;
	}

	@Override
	public void setNomeBD(String nomeBD) {
		this.nomeBD = nomeBD;
	}

	public boolean contemArquivoComplementar() {
		// An empty hash counts the same as none.
		return hashArquivoComplementar != null && !hashArquivoComplementar.isEmpty();
	}

	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		// The assignment inside the argument list runs after the old value has been read, so the
		// event carries the previous and the new value in one statement.
		this.propertyChangeSupport.firePropertyChange("dataInicial", this.dataInicial, this.dataInicial = dataInicial);
	}

	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		// PropertyChangeSupport sends no event when the old and new values are equal and both
		// non-null, so setting the same date again notifies nobody; the field is still assigned.
		this.propertyChangeSupport.firePropertyChange("dataFinal", this.dataFinal, this.dataFinal = dataFinal);
	}

	public String getCnpj() {
		return cnpj;
	}

	public String getCnpjFormatado() {
		// Formats the raw cnpj through Formatador on every call; the stored field stays
		// unformatted.
		return Formatador.getCNPJFormatado(this.cnpj);
	}

	public void setCnpj(String cnpj) {
		// cnpj is part of identity, so changing it on an object already used as a HashSet element
		// or HashMap key leaves it filed under the old hash. The same holds for numeroLivro,
		// formaEscrituracao, naturezaLivro and codScp.
		this.propertyChangeSupport.firePropertyChange("cnpj", this.cnpj, this.cnpj = cnpj);
	}

	public String getNomeContribuinte() {
		return nomeContribuinte;
	}

	public void setNomeContribuinte(String nomeContribuinte) {
		this.propertyChangeSupport.firePropertyChange("nomeContribuinte", this.nomeContribuinte, this.nomeContribuinte = nomeContribuinte);
	}

	public EnumFormaEscrituracao getFormaEscrituracao() {
		return formaEscrituracao;
	}

	public void setFormaEscrituracao(EnumFormaEscrituracao formaEscrituracao) {
		this.propertyChangeSupport.firePropertyChange("formaEscrituracao", this.formaEscrituracao, this.formaEscrituracao = formaEscrituracao);
	}

	public String getNire() {
		return nire;
	}

	public void setNire(String nire) {
		this.propertyChangeSupport.firePropertyChange("nire", this.nire, this.nire = nire);
	}

	public String getNumeroLivro() {
		return numeroLivro;
	}

	public void setNumeroLivro(String numeroLivro) {
		// Strips leading zeros but keeps a lone zero: "007" becomes "7", "000" becomes "0". A null
		// argument throws NullPointerException.
		this.propertyChangeSupport.firePropertyChange("numeroLivro", this.numeroLivro, this.numeroLivro = numeroLivro.replaceFirst(
				"^0+(?!$)", "")); // "^0+(?!$)" para não apagar o '0' caso seja somente um '0'
	}

	public String getNaturezaLivro() {
		return naturezaLivro;
	}

	public void setNaturezaLivro(String naturezaLivro) {
		// Only affects equality when formaEscrituracao is AUXILIAR or RAZAOAUXILIAR.
		this.propertyChangeSupport.firePropertyChange("naturezaLivro", this.naturezaLivro, this.naturezaLivro = naturezaLivro);
	}

	public String getLocalizacaoArquivo() {
		return localizacaoArquivo;
	}

	public void setLocalizacaoArquivo(String localizacaoArquivo) {
		this.propertyChangeSupport.firePropertyChange("localizacaoArquivo", this.localizacaoArquivo, this.localizacaoArquivo = localizacaoArquivo);
	}

	public String getHashArquivoSemAssinatura() {
		return hashArquivoSemAssinatura;
	}

	public void setHashArquivoSemAssinatura(String hashArquivoSemAssinatura) {
		this.propertyChangeSupport.firePropertyChange("hashArquivoSemAssinatura", this.hashArquivoSemAssinatura,
				this.hashArquivoSemAssinatura = hashArquivoSemAssinatura);
	}

	public String getHashArquivoDisco() {
		return hashArquivoDisco;
	}

	public void setHashArquivoDisco(String hash) {
		this.propertyChangeSupport.firePropertyChange("hashArquivoDisco", this.hashArquivoDisco, this.hashArquivoDisco = hash);
	}

	public EnumLeiauteEscrituracao getLeiaute() {
		return leiaute;
	}

	public void setLeiaute(EnumLeiauteEscrituracao leiaute) {
		this.propertyChangeSupport.firePropertyChange("leiaute", this.leiaute, this.leiaute = leiaute);
	}

	public String getLocalizacaoArquivoComplementar() {
		return localizacaoArquivoComplementar;
	}

	public void setLocalizacaoArquivoComplementar(String localizacaoArquivoComplementar) {
		this.propertyChangeSupport.firePropertyChange("localizacaoArquivoComplementar", this.localizacaoArquivoComplementar,
				this.localizacaoArquivoComplementar = localizacaoArquivoComplementar);
	}

	public String getHashArquivoComplementar() {
		return hashArquivoComplementar;
	}

	public void setHashArquivoComplementar(String hashArquivoComplementar) {
		this.propertyChangeSupport.firePropertyChange("hashArquivoComplementar", this.hashArquivoComplementar, this.hashArquivoComplementar = hashArquivoComplementar);
	}

	public Long getTamanhoSemAssinatura() {
		return tamanhoSemAssinatura;
	}

	public void setTamanhoSemAssinatura(Long tamanhoSemAssinatura) {
		// Long values compare by equals, so replacing 10L with another 10L fires nothing.
		this.propertyChangeSupport.firePropertyChange("tamanhoSemAssinatura", this.tamanhoSemAssinatura, this.tamanhoSemAssinatura = tamanhoSemAssinatura);
	}

	public EnumEstadoEscrituracao getEstado() {
		return estado;
	}

	/**
	 * Besides the property event, also marks the object changed and notifies observers with
	 * "estado".
	 */
	public void setEstado(EnumEstadoEscrituracao estado) {
		// Property listeners get their event first. setChanged and notifyObservers then run even
		// when the new state equals the old one; in that case only the property event is skipped.
		this.propertyChangeSupport.firePropertyChange("estado", this.estado, this.estado = estado);
		setChanged();
		notifyObservers("estado");
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.propertyChangeSupport.firePropertyChange("protocolo", this.protocolo, this.protocolo = protocolo);
	}

	/**
	 * Never returns null; an unset codScp reads as "".
	 */
	public String getCodScp() {
		return codScp == null ? "" : codScp;
	}

	/**
	 * Unlike most setters here, setCodScp and setIdentMf fire no property change event.
	 */
	public void setCodScp(String codScp) {
		this.codScp = codScp;
	}

	public String getIdentMf() {
		return identMf;
	}

	public void setIdentMf(String identMf) {
		this.identMf = identMf;
	}

	public boolean hasNire() {
		// An empty nire counts as absent, the same rule contemArquivoComplementar applies to its
		// hash.
		return getNire() != null && getNire().length() > 0;
	}

	/**
	 * The old hash is read before super.setHash so the event reports the previous value; observers
	 * then get "hash".
	 */
	@Override
	public void setHash(Long hash) {
		Long oldHash = getHash();
		super.setHash(hash);
		// If the new hash equals the old one no property event fires, but setChanged and
		// notifyObservers still run below.
		this.propertyChangeSupport.firePropertyChange("hash", oldHash, hash);
		setChanged();
		notifyObservers("hash");
	}

}
