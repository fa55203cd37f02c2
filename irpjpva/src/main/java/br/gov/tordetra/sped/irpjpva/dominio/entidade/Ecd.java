/*
 * Ecd holds one bookkeeping record: its period, taxpayer identifiers, file locations, hashes,
 * state and validation data, mapped to table "ecd" through @Tabela, @Campo and @EnumPersistente.
 * Most setters follow one pattern. Each reads the old value, stores the new one, then fires a
 * PropertyChangeEvent through a PropertyChangeSupport that every instance builds in its
 * constructor. setEstadoEcd and setHash also call the inherited setChanged and notifyObservers, so
 * state and hash changes reach two kinds of listener. The remaining fields, such as nomeBD,
 * indSitEsp, selecionada and the indicator strings near the end, are plain setters that notify no
 * one.
 */
package br.gov.tordetra.sped.irpjpva.dominio.entidade;

import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.constantes.EnumTipoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaEcd;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each instance has its own listener registry, so a listener added to one Ecd never hears changes
 * made to another.
 */
@Tabela(nome = "ecd")
public class Ecd extends ObjetoPersistente implements IEscrituracao 
{
	private static final long serialVersionUID = -6331237925334573746L;
	
	@Campo(nome = "dataInicial", tipo = EnumTiposDeCampo.DATE)
	protected Date dataInicial;
	
	@Campo(nome = "dataFinal", tipo = EnumTiposDeCampo.DATE)
	protected Date dataFinal;
	
	@Campo(nome = "cnpj", tipo = EnumTiposDeCampo.VARCHAR)
	protected String cnpj;
	
	@Campo(nome = "nome_contribuinte", tipo = EnumTiposDeCampo.VARCHAR)
	protected String nomeContribuinte;
	
	@EnumPersistente
	protected EnumFormaEcd forma;
	
	@Campo(nome = "nire", tipo = EnumTiposDeCampo.VARCHAR)
	protected String nire;
	
	@Campo(nome = "numero_livro", tipo = EnumTiposDeCampo.VARCHAR)
	protected String numeroLivro;
	
	@Campo(nome = "natureza_livro", tipo = EnumTiposDeCampo.VARCHAR)
	protected String naturezaLivro;
	
	@EnumPersistente
	private EnumEstadoEscrituracao estadoEcd;

	@Campo(nome = "nomeBD", tipo = EnumTiposDeCampo.VARCHAR)
	protected String nomeBD;

	@Campo(nome = "localizacaoArquivo", tipo = EnumTiposDeCampo.VARCHAR)
	protected String localizacaoArquivo;

	@Campo(nome = "hashArquivoDisco", tipo = EnumTiposDeCampo.VARCHAR)
	protected String hashArquivoDisco;
	
	@Campo(nome = "hashArquivoSemAssinatura", tipo = EnumTiposDeCampo.VARCHAR )
	protected String hashArquivoSemAssinatura;
	
	/** Tamanho do arquivo TXT gerado a partir do objeto Ecd, SEM a assinatura. */
	@Campo(nome = "tamanhoSemAssinatura", tipo = EnumTiposDeCampo.BIGINT)
	protected Long tamanhoSemAssinatura;
	
	@Campo(nome = "localizacaoArquivoComplementar", tipo = EnumTiposDeCampo.VARCHAR)
	protected String localizacaoArquivoComplementar;
	
	@Campo(nome = "hashArquivoComplementar", tipo = EnumTiposDeCampo.VARCHAR)
	protected String hashArquivoComplementar;

	@Campo(nome = "protocolo", tipo = EnumTiposDeCampo.VARCHAR)
	protected String protocolo;

	@Campo(nome = "id_leiaute", tipo = EnumTiposDeCampo.INTEGER)
	protected Integer idLeiaute;

	@Campo(nome = "finalidade", tipo = EnumTiposDeCampo.INTEGER)
	protected Integer finalidade;

	@Campo(nome = "hashEscrituracaoSubstituida", tipo = EnumTiposDeCampo.CHAR)
	protected String hashEscrituracaoSubstituida;
	
	@Campo(nome = "hashRecibo", tipo = EnumTiposDeCampo.CHAR)
	protected String hashRecibo;

	@Campo(nome = "hashRequerimento", tipo = EnumTiposDeCampo.VARCHAR)
	protected String hashRequerimento;
	
	@Campo(nome = "metadadosValidacao", tipo = EnumTiposDeCampo.VARCHAR)
	protected String metadadosValidacao;

	@Campo(nome = "id_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
	protected Integer idDescritor;
	
	@Campo(nome = "versao_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
	protected Integer versaoDoDescritorEscrituracaoUtilizadoValidacao;
	
	/**
	 * Starts as the empty string rather than null, so getIdentMf returns "" on a fresh object
	 * until setIdentMf replaces it.
	 */
	@Campo(nome = "ident_mf", tipo = EnumTiposDeCampo.CHAR)
	protected String identMf = "";
	
	protected String indSitEsp;
	
	
	/**
	 * Variável que sinaliza se o SPED foi selecionado por meio do registro C040 da ECF.
	 */
	protected boolean origemC040;
	
	/**
	 * Lista de assinantes da escrituração.
	 */
	private List<IAssinante> assinantes = new ArrayList<IAssinante>();
	
	
	/**
	 * Retorna a lista de assinantes.
	 * @return List<IAssinante>
	 */
	public List<IAssinante> getAssinantes()
	{
		// Returns the field itself, not a copy, so a caller adding or removing signers changes
		// this object directly, with no event. The list is created at construction and never
		// reassigned here, so it is never null.
		return this.assinantes;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.comum.dominio.entidade.IEscrituracao#isOrigemC040()
	 */
	@Override
	public boolean isOrigemC040() {
		return origemC040;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.comum.dominio.entidade.IEscrituracao#setOrigemC040(boolean)
	 */
	@Override
	public void setOrigemC040(boolean origemC040) {
		this.origemC040 = origemC040;
	}

	
	/**
	 * Starts at false, but the setter accepts null. After setSelecionada(null), an unboxing check
	 * like if (ecd.isSelecionada()) throws NullPointerException.
	 */
	protected Boolean selecionada = false;
	/* (non-Javadoc)
	 * @see br.gov.tordetra.comum.dominio.entidade.IEscrituracao#isSelecionada()
	 */
	public Boolean isSelecionada(){
		return selecionada;
	}
	/**
	 * Método utilizado para identificar a 
	 * ECD para configurar a exibição do registro.
	 * @param selecionada
	 */
	public void setSelecionada(Boolean selecionada){
		this.selecionada = selecionada;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.comum.dominio.entidade.IEscrituracao#getIdentMf()
	 */
	@Override
	public String getIdentMf() {
		return this.identMf;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.tordetra.comum.dominio.entidade.IEscrituracao#setIdentMf(java.lang.String)
	 */
	@Override
	public void setIdentMf(String identMf) {
		this.identMf = identMf;
	}
	
	public String getIndSitEsp() {
		return indSitEsp;
	}
	
	public void setIndSitEsp(String indSitEsp) {
		this.indSitEsp = indSitEsp;
	}
	
	/**
	 * A implementação do suporte que permite notificar as
	 * mudanças do objeto stateful
	 */
	protected PropertyChangeSupport propertyChangeSupport;
	
	/**
	 * These four fields carry no mapping annotation, and their setters at the end of the class
	 * store the value without firing any event.
	 */
	private String avisoDesabilita;
	
	private String codPlanRef;
	
	private String indCentralizada;
	
	private String indEscCons;
	
	private String indMudancaPc;
	
	/**
	 * Every firing setter dereferences propertyChangeSupport. Because the field is protected, a
	 * subclass must not set it to null, or those setters throw NullPointerException.
	 */
	public Ecd() {
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}
		
	/**
	 * Adiciona um listener ao objeto
	 * @param propertyName
	 * @param listener
	 */	
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		// A listener added here gets events only for the given name. A listener on "cnpj" hears
		// setCnpj but not setNire. The name must be the string the setter fires, which is not
		// always the field name: state changes fire "estado", not "estadoEcd".
		this.propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	/**
	 * Remove um listener anteriormente adicionado
	 * @param listener
	 */	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// This overload removes the listener whether it was added with or without a property name.
		this.propertyChangeSupport.removePropertyChangeListener(listener);
		// Named registrations are held as PropertyChangeListenerProxy wrappers, and the plain
		// overload above does not reach them. This pass finds each proxy whose wrapped listener is
		// the same object (compared with ==, not equals) and removes it under its own name. A
		// listener added under "cnpj" and "nire" therefore loses both registrations.
		for (PropertyChangeListener registrado : this.propertyChangeSupport.getPropertyChangeListeners()) {
			if (registrado instanceof PropertyChangeListenerProxy
					&& ((PropertyChangeListenerProxy) registrado).getListener() == listener) {
				// The name comes from the proxy itself, so the removal matches the exact
				// registration found, whatever property it was added for.
				this.propertyChangeSupport.removePropertyChangeListener(
						((PropertyChangeListenerProxy) registrado).getPropertyName(), listener);
			}
		}
	}
	
	protected String[] buscarAtributosDoObjeto() {
		return null;
	}
	
	
	/**
	 * @return the dataInicial
	 */
	public Date getDataInicial() {
		return this.dataInicial;
	}

	/**
	 * @param dataInicial the dataInicial to set
	 */
	public void setDataInicial(Date dataInicial) {
		// Every firing setter uses the same order: capture the old value, assign the field, then
		// fire. Firing after the assignment means a listener calling the getter already sees the
		// new value. PropertyChangeSupport skips the event when old and new are both non-null and
		// equal.
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		Date oldDataInicial = this.dataInicial;
		this.dataInicial = dataInicial;
		// Date equality compares milliseconds. Passing a different Date object with the same time
		// fires nothing. The caller's Date object is stored as is, so mutating it later changes
		// this field without any event.
		propertyChangeSupport.firePropertyChange("dataInicial", (oldDataInicial), (dataInicial));
	}

	/**
	 * @param dataFinal the dataFinal to set
	 */
	public void setDataFinal(Date dataFinal) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		Date oldDataFinal = this.dataFinal;
		this.dataFinal = dataFinal;
		propertyChangeSupport.firePropertyChange("dataFinal", (oldDataFinal), (dataFinal));
	}
	
	/**
	 * @param nomeBD the nomeBD to set
	 */
	public void setNomeBD(String nomeBD) {
		// Unlike most neighbouring setters, this assignment fires no event, so listeners never
		// learn of nomeBD changes.
		this.nomeBD = nomeBD;
	}
	
	/**
	 * @param cnpj the cnpj to set
	 */
	public void setCnpj(String cnpj) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldCnpj = this.cnpj;
		this.cnpj = cnpj;
		// When old and new are both null the event still fires, for example a first setCnpj(null)
		// on a fresh object. Setting "123" when cnpj is already "123" fires nothing.
		propertyChangeSupport.firePropertyChange("cnpj", (oldCnpj), (cnpj));
	}
	
	
	/**
	 * @param nomeContribuinte the nomeContribuinte to set
	 */
	public void setNomeContribuinte(String nomeContribuinte) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldNomeContribuinte = this.nomeContribuinte;
		this.nomeContribuinte = nomeContribuinte;
		propertyChangeSupport.firePropertyChange("nomeContribuinte", (oldNomeContribuinte), (nomeContribuinte));
	}
	
	/**
	 * @return the forma
	 */
	public EnumFormaEcd getForma() {
		return this.forma;
	}

	/**
	 * @param forma the forma to set
	 */
	public void setForma(EnumFormaEcd forma) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		EnumFormaEcd oldForma = this.forma;
		this.forma = forma;
		// Enum constants are compared by equals, which is identity, so setting the same constant
		// twice fires once.
		propertyChangeSupport.firePropertyChange("forma", (oldForma), (forma));
	}

	
	/**
	 * @param nire the nire to set
	 */
	public void setNire(String nire) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldNire = this.nire;
		this.nire = nire;
		propertyChangeSupport.firePropertyChange("nire", (oldNire), (nire));
	}
	
	public String getNumeroLivro() {
		return numeroLivro;
	}

	public void setNumeroLivro(String numeroLivro) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldNumeroLivro = this.numeroLivro;
		this.numeroLivro = numeroLivro;
		// Fires under "numeroLivro". A listener registered under the column name "numero_livro"
		// would never be called.
		propertyChangeSupport.firePropertyChange("numeroLivro", (oldNumeroLivro), (numeroLivro));
	}

	public void setNaturezaLivro(String naturezaLivro) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldNaturezaLivro = this.naturezaLivro;
		this.naturezaLivro = naturezaLivro;
		propertyChangeSupport.firePropertyChange("naturezaLivro", (oldNaturezaLivro), (naturezaLivro));
	}
	
	/**
	 * @param localizacaoArquivo the localizacaoArquivo to set
	 */
	public void setLocalizacaoArquivo(String localizacaoArquivo) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldLocalizacaoArquivo = this.localizacaoArquivo;
		this.localizacaoArquivo = localizacaoArquivo;
		propertyChangeSupport.firePropertyChange("localizacaoArquivo", (oldLocalizacaoArquivo), (localizacaoArquivo));
	}

	public String getHashArquivoSemAssinatura() {
		return hashArquivoSemAssinatura;
	}

	public void setHashArquivoSemAssinatura(String hashArquivoSemAssinatura) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldHashArquivoSemAssinatura = this.hashArquivoSemAssinatura;
		this.hashArquivoSemAssinatura = hashArquivoSemAssinatura;
		propertyChangeSupport.firePropertyChange("hashArquivoSemAssinatura", (oldHashArquivoSemAssinatura), (hashArquivoSemAssinatura));
	}
	
	/**
	 * @return the hashArquivoDisco
	 */
	public String getHashArquivoDisco() {
		return this.hashArquivoDisco;
	}

	/**
	 * @param hashArquivoDisco the hashArquivoDisco to set
	 */
	public void setHashArquivoDisco(String hashArquivoDisco) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldHashArquivoDisco = this.hashArquivoDisco;
		this.hashArquivoDisco = hashArquivoDisco;
		propertyChangeSupport.firePropertyChange("hashArquivoDisco", (oldHashArquivoDisco), (hashArquivoDisco));
	}
	
	/**
	 * Seta o ID de leiaute que está sendo informado.
	 * @param leiaute
	 */
	public void setIdLeiaute(Integer leiaute) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		Integer oldIdLeiaute = this.idLeiaute;
		this.idLeiaute = leiaute;
		// The event is named "idLeiaute" after the field, even though the parameter is called
		// leiaute.
		propertyChangeSupport.firePropertyChange("idLeiaute", (oldIdLeiaute), (leiaute));
	}

	/**
	 * @param localizacaoArquivoComplementar the localizacaoArquivoComplementar to set
	 */
	public void setLocalizacaoArquivoComplementar(String localizacaoArquivoComplementar) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldLocalizacaoArquivoComplementar = this.localizacaoArquivoComplementar;
		this.localizacaoArquivoComplementar = localizacaoArquivoComplementar;
		propertyChangeSupport.firePropertyChange("localizacaoArquivoComplementar", (oldLocalizacaoArquivoComplementar), (localizacaoArquivoComplementar));
	}

	/**
	 * @param hashArquivoComplementar the hashArquivoComplementar to set
	 */
	public void setHashArquivoComplementar(String hashArquivoComplementar) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldHashArquivoComplementar = this.hashArquivoComplementar;
		this.hashArquivoComplementar = hashArquivoComplementar;
		propertyChangeSupport.firePropertyChange("hashArquivoComplementar", (oldHashArquivoComplementar), (hashArquivoComplementar));
	}
	
	/**
	 * Seta o tamanho do arquivo SEM ASSINATURA, em bytes.
	 * @param tamanhoSemAssinatura
	 */
	public void setTamanhoSemAssinatura(Long tamanhoSemAssinatura) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		Long oldTamanhoSemAssinatura = this.tamanhoSemAssinatura;
		this.tamanhoSemAssinatura = tamanhoSemAssinatura;
		// Long values compare by value, so replacing 100L with another Long holding 100 fires
		// nothing, while null to 100 fires once.
		propertyChangeSupport.firePropertyChange("tamanhoSemAssinatura", (oldTamanhoSemAssinatura), (tamanhoSemAssinatura));
	}
	
	/**
	 * @return the estado
	 */
	public EnumEstadoEscrituracao getEstadoEcd() {
		return this.estadoEcd;
	}

	/**
	 * @param estado the estado to set
	 */
	public void setEstadoEcd(EnumEstadoEscrituracao estado) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		EnumEstadoEscrituracao oldEstadoEcd = this.estadoEcd;
		this.estadoEcd = estado;
		// The event name is "estado", not "estadoEcd", so property listeners for this field must
		// register under "estado".
		propertyChangeSupport.firePropertyChange("estado", (oldEstadoEcd), (estado));
		// Besides the property event, this sets the inherited changed flag and passes "estado" to
		// the observers. Observers therefore get the same string argument as the property name,
		// and an observer can tell state changes from hash changes by that argument.
		setChanged();
		notifyObservers("estado");
	}

	/**
	 * @param finalidade the finalidade to set
	 */
	public void setFinalidade(Integer finalidade) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		Integer oldFinalidade = this.finalidade;
		this.finalidade = finalidade;
		propertyChangeSupport.firePropertyChange("finalidade", (oldFinalidade), (finalidade));
	}

	/**
	 * @param protocolo the protocolo to set
	 */
	public void setProtocolo(String protocolo) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldProtocolo = this.protocolo;
		this.protocolo = protocolo;
		propertyChangeSupport.firePropertyChange("protocolo", (oldProtocolo), (protocolo));
	}

	/**
	 * Seta o nro de versão do descritor da ECD sendo validado.
	 * @param versaoDoDescritorEscrituracaoUtilizadoValidacao
	 */
	public void setVersaoDoDescritorEscrituracaoUtilizadoValidacao(Integer versaoDoDescritorEscrituracaoUtilizadoValidacao) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		Integer oldVersaoDoDescritorEscrituracaoUtilizadoValidacao = this.versaoDoDescritorEscrituracaoUtilizadoValidacao;
		this.versaoDoDescritorEscrituracaoUtilizadoValidacao = versaoDoDescritorEscrituracaoUtilizadoValidacao;
		// The event name is the full field name, and a listener must register under exactly that
		// long string.
		propertyChangeSupport.firePropertyChange("versaoDoDescritorEscrituracaoUtilizadoValidacao",
				(oldVersaoDoDescritorEscrituracaoUtilizadoValidacao), (versaoDoDescritorEscrituracaoUtilizadoValidacao));
	}
	
	public void setIdDescritor(Integer id) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		Integer oldId = this.idDescritor;
		this.idDescritor = id;
		// Fires under "idDescritor", the field name, not the column name "id_descritor_arquivo".
		propertyChangeSupport.firePropertyChange("idDescritor", (oldId), (id));
	}
	
	/**
	 * Retorna o ID do XML descritor de leiaute para a escrituração.
	 * @return Integer
	 */
	public Integer getIdDescritor() {
		return this.idDescritor;
	}
	
	/**
	 * @param hashRecibo the hashRecibo to set
	 */
	public void setHashRecibo(String hashRecibo) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldHashRecibo = this.hashRecibo;
		this.hashRecibo = hashRecibo;
		propertyChangeSupport.firePropertyChange("hashRecibo", (oldHashRecibo), (hashRecibo));
	}

	/**
	 * @param hashRequerimento the hashRequerimento to set
	 */
	public void setHashRequerimento(String hashRequerimento) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldHashRequerimento = this.hashRequerimento;
		this.hashRequerimento = hashRequerimento;
		propertyChangeSupport.firePropertyChange("hashRequerimento", (oldHashRequerimento), (hashRequerimento));
	}

	/**
	 * @param hashEscrituracaoSubstrituida the hashEscrituracaoSubstituida to set
	 */
	public void setHashEscrituracaoSubstituida(String hashEscrituracaoSubstrituida) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldHashEscrituracaoSubstituida = this.hashEscrituracaoSubstituida;
		this.hashEscrituracaoSubstituida = hashEscrituracaoSubstrituida;
		// The event uses the field spelling "hashEscrituracaoSubstituida", not the parameter
		// spelling.
		propertyChangeSupport.firePropertyChange("hashEscrituracaoSubstituida", (oldHashEscrituracaoSubstituida), (hashEscrituracaoSubstrituida));
	}
	
	/**
	 * @param metadadosValidacao the metadadosValidacao to set
	 */
	public void setMetadadosValidacao(String metadadosValidacao) {
		PropertyChangeSupport propertyChangeSupport = this.propertyChangeSupport;
		String oldMetadadosValidacao = this.metadadosValidacao;
		this.metadadosValidacao = metadadosValidacao;
		propertyChangeSupport.firePropertyChange("metadadosValidacao", (oldMetadadosValidacao), (metadadosValidacao));
	}
	
	@Override
	public void setHash(Long hash) {
		// The old value must be read before super.setHash. Read afterwards it would equal the new
		// one, and the event would be dropped. With old 10 and new 20 the event carries 10 then
		// 20. Read late, it would be 20 and 20, so nothing fires.
		Long oldHash = this.getHash();
		super.setHash(hash);
		this.propertyChangeSupport.firePropertyChange("hash", (oldHash), (hash));
		// Like setEstadoEcd, this also notifies observers, passing the argument "hash" so they can
		// tell which change triggered them.
		setChanged();
		notifyObservers("hash");
	}

	public String getCaminhoXmlQueries() 
	{
		return null;
	}
	
	
	public DescritorEscrituracao getDescritor() 
	{
		return null;
	}
	
	
	/**
	 * @return the nomeBD
	 */
	public String getNomeBD() {
		return nomeBD;
	}

	/**
	 * @return the cnpj
	 */
	public String getCnpj() {
		return cnpj;
	}

	/**
	 * @return the dataFinal
	 */
	public Date getDataFinal() {
		return dataFinal;
	}

	/**
	 * @return the localizacaoArquivo
	 */
	public String getLocalizacaoArquivo() {
		return localizacaoArquivo;
	}

	/**
	 * @return the nomeContribuinte
	 */
	public String getNomeContribuinte() {
		return nomeContribuinte;
	}

	public EnumEstadoEscrituracao getEstado() {
		return null;
	}
	
	/**
	 * This and the following accessors only store and return the value. They fire no property
	 * event and call no observers.
	 */
	public void setAvisoDesabilita(String avisoDesabilita) {
		this.avisoDesabilita = avisoDesabilita;
	}
	public String getAvisoDesabilita() {
		return this.avisoDesabilita;
	}
	@Override
	public EnumTipoEscrituracao getTipoEscrituracao() 
	{
		return null;
	}
	

	public void setCodPlanRef(String valor){
		this.codPlanRef = valor;
	}
	
	public String getCodPlanRef(){
		return this.codPlanRef;
	}
	
	/**
	 * The setter name is setIndEcsCons while the getter is getIndEscCons, so code that pairs
	 * accessors by the JavaBeans naming pattern treats them as two different properties. Callers
	 * must use this exact name to set indEscCons.
	 */
	public void setIndEcsCons(String valor){
		this.indEscCons = valor;
	}
	
	public String getIndEscCons(){
		return this.indEscCons;
	}

	public void setIndCentralizada(String valor){
		this.indCentralizada = valor;
	}
	
	public String getIndCentralizada(){
		return this.indCentralizada;
	}
	
	public void setIndMudancaPc(String valor){
		this.indMudancaPc = valor;
	}
	
	public String getIndMudancaPc(){
		return this.indMudancaPc;
	}
}
