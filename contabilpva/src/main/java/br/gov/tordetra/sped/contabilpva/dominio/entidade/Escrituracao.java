/*
 * Holds the persisted data of an escrituracao on top of the imported-file base entity, and decides
 * from its leiaute, finalidade, NIRE and estado whether a requerimento, delivery receipt or term
 * signature applies. Most setters of persisted fields pass the old and new values to the inherited
 * propertyChangeSupport. The descritor is resolved on demand from enumXmlDescritorEscrituracao and
 * the validation version, and is cached until either of those is set again.
 * buscarAtributosDoObjeto turns the fields into strings for the base class.
 */
package br.gov.tordetra.sped.contabilpva.dominio.entidade;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.constantes.EnumTipoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.IAssinante;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.sped.contabilpva.infra.descritor.ControleObterDescritor;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import com.google.common.base.MoreObjects;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Armazena os dados da escrituracao.
 * 
 */
@Tabela(nome = "escrituracao")
public class Escrituracao extends EntidadeDeArquivoImportado implements IEscrituracao {

    private static final long serialVersionUID = 6028180233458053295L;

    /**
     * Absolute classpath path, so getCaminhoXmlQueries resolves it from the resource root and not
     * from the package of ControleObterDescritor.
     */
    public static final String XML_QUERIES_VALIDACAO = "/descritor/comum/queries/queries.xml";

	@EnumPersistente
    private EnumFinalidadeEscrituracao finalidade;

    @Campo(nome = "hashEscrituracaoSubstituida", tipo = EnumTiposDeCampo.CHAR)
    private String hashEscrituracaoSubstituida;

    @Campo(nome = "hashRecibo", tipo = EnumTiposDeCampo.CHAR)
    private String hashRecibo;

    @Campo(nome = "hashRequerimento", tipo = EnumTiposDeCampo.VARCHAR)
    private String hashRequerimento;

    @Campo(nome = "metadadosValidacao", tipo = EnumTiposDeCampo.VARCHAR)
    private String metadadosValidacao;

    @EnumPersistente
    private EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao;
    
    /**
     * Stored as INTEGER, and also the version passed to getDescritorPelaVersao; a null value
     * becomes "0" in buscarAtributosDoObjeto.
     */
    @Campo(nome = "versao_descritor_arquivo", tipo = EnumTiposDeCampo.INTEGER)
    protected Integer versaoDoDescritorEscrituracaoUtilizadoValidacao;

    private List<EscrituracaoAuxiliar> escrituracoesAuxiliares;

    /**
     * Transient, so Java serialization skips both signer lists; they start empty and the setters
     * replace the list object itself.
     */
    private transient List<IAssinante> assinantes = new ArrayList<IAssinante>();

    private transient List<IAssinante> assinantesTermo = new ArrayList<IAssinante>();

    /**
     * Boxed Boolean that starts false, so setSelecionada(null) leaves isSelecionada returning
     * null.
     */
    protected Boolean selecionada = false;
    
    private EnumSituacaoTransmissao situacaoTransmissao;
    
    private DescritorEscrituracao descritor;

    public Escrituracao() {
    }
    
	public Boolean isSelecionada() {
        return selecionada;
    }

    public void setSelecionada(Boolean selecionada) {
        this.selecionada = selecionada;
    }  
	
	public EnumSituacaoTransmissao getSituacaoTransmissao() {
		return situacaoTransmissao;
	}
	
	public void setSituacaoTransmissao(EnumSituacaoTransmissao situacaoTransmissao) {
		this.situacaoTransmissao = situacaoTransmissao;
	}

	@Override
    protected String[] buscarAtributosDoObjeto() {
        // Entries keep a fixed order; missing enum values give null, while a missing
        // tamanhoSemAssinatura or version gives "0".
        return configurarAtributosDoObjeto(new String[] { 
        		leiaute == null ? null : String.valueOf(leiaute.getIdLeiaute()),
        		cnpj,
        		Formatador.dateParaString(dataFinal),
        		Formatador.dateParaString(dataInicial),
        		enumXmlDescritorEscrituracao == null ? null : String.valueOf(enumXmlDescritorEscrituracao.getIdDescritor()),
        		getEstado() == null ? null : getEstado().getDescricao(), 
		        hashArquivoSemAssinatura,
		        hashArquivoDisco, 
		        hashRecibo,  
		        localizacaoArquivo, 
		        metadadosValidacao,  
		        nomeBD,
		        nomeContribuinte,   
		        tamanhoSemAssinatura  == null ? "0" : tamanhoSemAssinatura + "",
		        versaoDoDescritorEscrituracaoUtilizadoValidacao == null ? "0" : versaoDoDescritorEscrituracaoUtilizadoValidacao + ""
        });
    }

	@Override
	public String getCaminhoXmlQueries() {
		// Class.getResource returns null when the file is not on the classpath, and toString on
		// that null throws NullPointerException.
		return ControleObterDescritor.class.getResource(XML_QUERIES_VALIDACAO).toString();
	}
	
	@Override
	public DescritorEscrituracao getDescritor() {
		// Resolved lazily and cached; setEnumXmlDescritorEscrituracao and the version setter clear
		// the cache. Throws if enumXmlDescritorEscrituracao is null.
		if (descritor == null) {
			descritor = enumXmlDescritorEscrituracao
					.getDescritorPelaVersao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
		}
		return descritor;
	}
	
    public boolean contemReciboEntrega() {
        // An empty hash counts as no receipt, the same as null.
        return hashRecibo != null && !hashRecibo.isEmpty();
    }

    public boolean deveConterRequerimento() {
    	// Leiaute 001 always needs a requerimento, whatever the finalidade or NIRE; getLeiaute
    	// must not be null here.
    	if (isLeiaute001()) {
    		return true;
    	}

    	// Nos demais leiautes, o requerimento so e necessario quando houver NIRE.
    	boolean contemNire = getNire() != null;
    	
    	// Switching on a null finalidade throws NullPointerException; any finalidade outside the
    	// four cases falls through to false.
    	switch (getFinalidade()) {
		case ORIGINAL:
		case SUBSTITUTA_COM_NIRE:
		case SUBSTITUTA_SEM_NIRE:
		case SUBSTITUTA_TROCA_NIRE:
			// Here contemNire is true, so this returns true. For example, SUBSTITUTA_SEM_NIRE with
			// a NIRE gives true, and ORIGINAL without a NIRE gives false.
			if (contemNire) {
				return contemNire;
			}
		}
    	return false;
    }
    
    public boolean isLeiaute001() {
    	return getLeiaute().equals(EnumLeiauteEscrituracao.LEIAUTE_001);
    }
    
    @Override
    public boolean hasNire() {
    	// Any leiaute other than 001 gives false, even when the base class finds a NIRE.
    	return isLeiaute001() && super.hasNire();
    }

    public boolean contemRequerimento() {
    	// This check has a side effect: in view-only state it copies hashArquivoSemAssinatura into
    	// hashRequerimento directly, so no property change event is fired for it.
    	if (getEstado() == EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) {
    		hashRequerimento = hashArquivoSemAssinatura;
    	}
        if (hashRequerimento != null && !hashRequerimento.isEmpty()) {
            return true;
        }
        return false;
    }
    
    public boolean contemAssinaturaTermo() {
    	boolean isOriginal = EnumFinalidadeEscrituracao.ORIGINAL.equals(getFinalidade());
    	// Compares leiaute ids, so a substituta on leiaute 007 or later gives true, while any
    	// ORIGINAL gives false. A null finalidade counts as not original.
    	return !isOriginal && getLeiaute().getIdLeiaute().compareTo(EnumLeiauteEscrituracao.LEIAUTE_007.getIdLeiaute()) >= 0;
    }

    // Gets/Sets da entidade
    public EnumFinalidadeEscrituracao getFinalidade() {
        return finalidade;
    }
    public void setFinalidade(EnumFinalidadeEscrituracao finalidade) {
        EnumFinalidadeEscrituracao finalidadeAnterior = this.finalidade;
        this.finalidade = finalidade;

        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
        propertyChangeSupport.firePropertyChange("finalidade", finalidadeAnterior, finalidade);
    }
    public String getHashEscrituracaoSubstituida() {
        return hashEscrituracaoSubstituida;
    }
    public void setHashEscrituracaoSubstituida(String hashEscrituracaoSubstrituida) {
        String hashEscrituracaoSubstituidaAnterior = this.hashEscrituracaoSubstituida;
        this.hashEscrituracaoSubstituida = hashEscrituracaoSubstrituida;

        propertyChangeSupport.firePropertyChange("hashEscrituracaoSubstituida", hashEscrituracaoSubstituidaAnterior, hashEscrituracaoSubstrituida);
    }
    public String getHashRecibo() {
        return hashRecibo;
    }
    public void setHashRecibo(String hashRecibo) {
        String hashReciboAnterior = this.hashRecibo;
        this.hashRecibo = hashRecibo;

        propertyChangeSupport.firePropertyChange("hashRecibo", hashReciboAnterior, hashRecibo);
    }
    public String getHashRequerimento() {
        return hashRequerimento;
    }
    public void setHashRequerimento(String hashRequerimento) {
        String hashRequerimentoAnterior = this.hashRequerimento;
        this.hashRequerimento = hashRequerimento;

        propertyChangeSupport.firePropertyChange("hashRequerimento", hashRequerimentoAnterior, hashRequerimento);
    }
	public String getMetadadosValidacao() {
		return metadadosValidacao;
	}
	public void setMetadadosValidacao(String metadadosValidacao) {
		String metadadosValidacaoAnterior = this.metadadosValidacao;
		this.metadadosValidacao = metadadosValidacao;
		
		propertyChangeSupport.firePropertyChange("metadadosValidacao", metadadosValidacaoAnterior, metadadosValidacao);
	}
	public EnumXmlDescritorEscrituracao getEnumXmlDescritorEscrituracao() {
		return enumXmlDescritorEscrituracao;
	}
	public void setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao enumXmlDescritorEscrituracao) {
		// Fires no property change event, unlike the version setter.
		this.enumXmlDescritorEscrituracao = enumXmlDescritorEscrituracao;
		
		// Clearing the cache makes the next getDescritor call resolve again with the new enum.
		descritor = null;
	}
	public Integer getVersaoDoDescritorEscrituracaoUtilizadoValidacao() {
		return versaoDoDescritorEscrituracaoUtilizadoValidacao;
	}
	public void setVersaoDoDescritorEscrituracaoUtilizadoValidacao(
			Integer versaoDoDescritorEscrituracaoUtilizadoValidacao) {

		Integer versaoDoDescritorEscrituracaoUtilizadoValidacaoAnterior = this.versaoDoDescritorEscrituracaoUtilizadoValidacao;
		this.versaoDoDescritorEscrituracaoUtilizadoValidacao = versaoDoDescritorEscrituracaoUtilizadoValidacao;
		// The cache is cleared before listeners are notified, so a listener that calls
		// getDescritor sees the new version.
		descritor = null;
		
		propertyChangeSupport.firePropertyChange("versaoDoDescritorEscrituracaoUtilizadoValidacao", 
				versaoDoDescritorEscrituracaoUtilizadoValidacaoAnterior, versaoDoDescritorEscrituracaoUtilizadoValidacao);
	}

	public List<EscrituracaoAuxiliar> getEscrituracoesAuxiliares() {
        return escrituracoesAuxiliares;
    }

    public void setEscrituracoesAuxiliares(List<EscrituracaoAuxiliar> escrituracoesAuxiliares) {
        this.escrituracoesAuxiliares = escrituracoesAuxiliares;
    }
	public List<IAssinante> getAssinantes() {
	    // Returns the stored list itself, so changes made by callers affect this entity.
	    return assinantes;
	}

	public void setAssinantes(List<IAssinante> assinantes) {
	    this.assinantes = assinantes;
	}

    public List<IAssinante> getAssinantesTermo() {
        return assinantesTermo;
    }

    public void setAssinantesTermo(List<IAssinante> assinantesTermo) {
        this.assinantesTermo = assinantesTermo;
    }

    @Override
    public Escrituracao clone() {
        // Relies on the base class clone; the cast holds because Object.clone keeps the runtime
        // class.
        return (Escrituracao) super.clone();
    }

    @Override
    public String toString() {
        // Only name, CNPJ, SCP and estado are shown, through Guava's MoreObjects.toStringHelper.
        return MoreObjects.toStringHelper(getClass())
                .add("Empresa", getNomeContribuinte())
				.add("CNPJ", getCnpj())
                .add("SCP", getCodScp())
				.add("Estado", getEstado())
				.toString();
    }

    public EnumTipoEscrituracao getTipoEscrituracao() {
    	// Finalidade code 0 maps to EnumTipoEscrituracao.get(0) and any other code maps to get(1);
    	// a null finalidade throws.
    	return (getFinalidade().getCodigo() == 0) ? EnumTipoEscrituracao.get(0) : EnumTipoEscrituracao.get(1);
    }
    
    public boolean isSubstituta() {
        // The negation of finalidade.isOriginal, so a null finalidade throws NullPointerException.
        return !getFinalidade().isOriginal();
    }

}
