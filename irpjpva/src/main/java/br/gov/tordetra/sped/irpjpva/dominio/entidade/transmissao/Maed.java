/*
 * Gathers the fields of a fine notice into display-ready strings, built once from an NC record and
 * the fine VC record. The constructor reformats dates and money amounts and trims text. Everything
 * else is exposed through read-only getters, except the Registro0010 reference, which the
 * constructor leaves null and only the setter fills.
 */
package br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.comum.util.UtilDataInfra;

public class Maed {
    
    /**
     * Not set by the constructor; stays null until setRegistro0010 is called.
     */
    private Registro0010 registro0010;
    
	private String localMunicipio;

	private String anoCompetencia;

	private String dataFinalEntrega;

	private String mesesAtraso;

	private String memoriaCalculo;
	
	private String versaoNotificacao;

	private String diasAtraso;
	
	private String valorMulta;
	
	private String valorUnitario;
	
	private String nomeDelegado;
	
	private String cargoDelegado;
	
	private String matriculaDelegado;
	
	private String localDelegacia;
	
	private String codigoMulta;
	
	private String valorDARF;
	
	private String dataApuracao;
	
	private String dataVencimento;
	
	private String numeroNotificacao;
	
	private String nomeEmpresarial;
	
	private String fundamentacaoLegal;

	/**
	 * Both records must be non-null. Any text field that is trimmed or sliced here throws
	 * NullPointerException when null, which aborts construction before the later fields are
	 * filled.
	 */
	public Maed(RegistroNC corpoNC, RegistroVC corpoVCMulta) {
	    			
		this.localMunicipio = Formatador.getLocalMunicipioFormatado(corpoNC.getCampoUnidadeLocal(), corpoNC.getCampoMunicipio());
		
		this.anoCompetencia = corpoNC.getCampoAno();
		
		// The raw date is handed to the shared date helper, which returns the masked form; the
		// apuration and due dates below go through the same conversion.
		this.dataFinalEntrega = 
	    		UtilDataInfra.converteDataFormatoYYYYMMDDComMascara(corpoNC.getCampoDataFinalEntrega());	    	
		
		this.mesesAtraso = corpoNC.getCampoMesesAtraso();
		
		this.codigoMulta = corpoNC.getCampoCodigoMulta();

		// The raw amount has an implied decimal point after its thirteenth character: for example
		// 000000000123456 becomes 0000000001234.56 before formatting. The first three characters
		// of the formatted text are then dropped. A value shorter than thirteen characters throws
		// StringIndexOutOfBoundsException.
		this.valorDARF = Formatador.formataMoeda((corpoNC.getCampoValorDARF().substring(0, 13) + "." + corpoNC.getCampoValorDARF().substring(13)), true).substring(3);		
		
		this.memoriaCalculo = corpoVCMulta.getCampoCalculo().trim();

		this.versaoNotificacao = corpoVCMulta.getCampoVersaoNotificacao().trim();

		this.diasAtraso = corpoVCMulta.getCampoDiasAtraso().trim();
		
		// Uses the same thirteen-character split and three-character cut as the DARF amount.
		this.valorMulta = Formatador.formataMoeda((corpoNC.getCampoValorMulta().substring(0, 13) + "." + corpoNC.getCampoValorMulta().substring(13)), true).substring(3);

		// Starts empty, so a missing or blank unit value yields an empty string rather than null.
		this.valorUnitario = "";
		if (corpoNC.getCampoValorUnitario() != null && !corpoNC.getCampoValorUnitario().isEmpty())
			this.valorUnitario = Formatador.formataMoeda((corpoNC.getCampoValorUnitario().substring(0, 13) + "." + corpoNC.getCampoValorUnitario().substring(13)), true).substring(3);

		this.nomeDelegado = corpoNC.getCampoDelegado().trim();

		this.cargoDelegado = corpoVCMulta.getCampoCargo().trim();
		
		this.matriculaDelegado = corpoNC.getCampoMatriculaSiape();
		
		this.localDelegacia = corpoNC.getCampoDRFLocal().trim();
		
		this.dataApuracao = UtilDataInfra.converteDataFormatoYYYYMMDDComMascara(corpoNC.getCampoDataApuracao());
		
		this.dataVencimento = UtilDataInfra.converteDataFormatoYYYYMMDDComMascara(corpoNC.getCampoDataVencimentoDARF());
		
		// The notice number is not stored raw; it is passed through the shared formatter.
		this.numeroNotificacao = Formatador.getNumeroNotificacao(corpoNC.getCampoNroNotificacao());
		
		this.nomeEmpresarial = corpoVCMulta.getCampoNomeEmpresarial();
		
		this.fundamentacaoLegal = corpoVCMulta.getCampoFundamentacaoLegal();
	}

	public Registro0010 getRegistro0010() {
		return registro0010;
	}

	public void setRegistro0010(Registro0010 registro0010) {
		this.registro0010 = registro0010;
	}

	public String getLocalMunicipio() {
		return localMunicipio;
	}

	public String getAnoCompetencia() {
		return anoCompetencia;
	}

	public String getDataFinalEntrega() {
		return dataFinalEntrega;
	}

	public String getMesesAtraso() {
		return mesesAtraso;
	}

	public String getMemoriaCalculo() {
		return memoriaCalculo;
	}
	
	public String getDiasAtraso() {
		return diasAtraso;
	}

	public String getValorMulta() {
		return valorMulta;
	}

	public String getValorUnitario() {
		return valorUnitario;
	}

	public String getNomeDelegado() {
		return nomeDelegado;
	}

	public String getCargoDelegado() {
		return cargoDelegado;
	}

	public String getMatriculaDelegado() {
		return matriculaDelegado;
	}

	public String getLocalDelegacia() {
		return localDelegacia;
	}
	
	public String getCodigoMulta() {
		return codigoMulta;
	}

	public String getValorDARF() {
		return valorDARF;
	}

	public String getDataApuracao() {
		return dataApuracao;
	}

	public String getDataVencimento() {
		return dataVencimento;
	}

	public String getNumeroNotificacao() {
		return numeroNotificacao;
	}

	public String getNomeEmpresarial() {
		return nomeEmpresarial;
	}

	public String getFundamentacaoLegal() {
		return fundamentacaoLegal;
	}
	
	public String getVersaoNotificacao() {
		return versaoNotificacao;
	}
	
}
