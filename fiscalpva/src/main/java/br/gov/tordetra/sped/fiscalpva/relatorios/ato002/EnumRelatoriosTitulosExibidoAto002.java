/*
 * Lists the report types of this package and pairs each one's id with the title printed on the
 * report. Each constant also keeps its own cache of filled JasperPrint objects. Enum constants
 * exist once per JVM, so the cache and the exibirDetalheDocumentos flag are shared by every caller
 * of the same constant. Caching is on only when the property cacheReport in
 * configuracoes/spedfiscal.properties reads true as the enum loads; otherwise every store, lookup
 * and clear does nothing, and lookups return null. Reports made with search parameters are keyed
 * by the parameters' hashCode, and the report without parameters by key 0.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002;

import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

public enum EnumRelatoriosTitulosExibidoAto002 implements IRelatoriosTitulosExibido {

	DOCUMENTOS_ENTRADA("relatorioEntrada", "REGISTROS FISCAIS  DOS DOCUMENTOS DE ENTRADAS DE MERCADORIAS E AQUISIÇÃO DE SERVIÇOS"), 
	DOCUMENTOS_SAIDA("relatorioSaida", "REGISTROS FISCAIS DOS DOCUMENTOS DE SAÍDAS DE MERCADORIAS E PRESTAÇÃO DE SERVIÇOS"),
	ICMS_OP("operacoesProprias", "REGISTROS FISCAIS DA APURAÇÃO DO ICMS - OPERAÇÕES PRÓPRIAS"),
	ICMS_ST("substituicaoTributaria", "REGISTROS FISCAIS DA APURAÇÃO DO ICMS - SUBSTITUIÇÃO Tributária"), 
	CONSOLIDACAO_IPI("consolidacaoIpi", "REGISTROS FISCAIS - CONSOLIDAÇÃO DOS VALORES DE IPI"),
	APURACAO_IPI("apuracaoIpi", "REGISTROS FISCAIS DA APURAÇÃO DOS VALORES DE IPI"),
	REG_INVENTARIO("invetario", "REGISTROS FISCAIS - REGISTRO DE INVENTÁRIO"),
	INFOR_EXPORTACAO("infoExportacao", "REGISTROS FISCAIS - REGISTROS DE INFORMAÇÕES SOBRE EXPORTAÇÃO"),
	CONTROLE_CREDITOS_FISCAIS("controleCreditoFiscais",	"REGISTROS FISCAIS - REGISTROS DE CONTROLE DE CRÉDITOS FISCAIS"),
	MOVIMENTACAO_COMBUSTIVEIS("movimentacaoCombustiveis","REGISTROS FISCAIS - MOVIMENTAÇÃO DE COMBUSTÍVEIS"),
	BOMBAS("BOMBAS","REGISTROS FISCAIS - BOMBAS"),
	VALOR_AGREGADO("valorAgregado", "REGISTROS FISCAIS - INFORMAÇÕES SOBRE VALOR AGREGADO"),
	NF_ENERGIA_ELETRICA("nfContaEnergiaEletrica", "NOTA FISCAL/CONTA DE ENERGIA ELÉTRICA - OPERAÇÕES INTERESTADUAIS"), 
	OPERACOESCARTAOCREDITODEBITO("operacoesCartaoDebitoCredito", "REGISTROS FISCAIS - OPERAÇÕES COM CARTÕES DE CRÉDITO E/OU DÉBITO"),
	ASSINATURAS("assinaturas", "INFORMAÇÕES DAS ASSINATURAS"), 
	PRE_VALIDADOR("preValidadorArquivo", "Pré Validação de Arquivo de Escrituração Fiscal"),
	RECIBO("recibo", "RECIBO DE TRANSMISSÃO DE ESCRITURAÇÃO FISCAL"),
	VISUALIZAR_SITUACAO("visualizarSituacao","VISUALIZAÇÃO DA SITUAÇÃO DA ESCRITURAÇÃO FISCAL"),
	CONVENIO_ICMS("convenio", "RESUMO - CONVÊNIO ICMS 115/2003"); 

	private String id;

	private String titulo;

	/**
	 * Read once per constant in the constructor; stays false when the file cannot be read or the
	 * property is absent.
	 */
	private boolean ativado = false;
	
	/**
	 * Keyed by ParametroPesquisa.hashCode(), or 0 for the report without parameters, so two
	 * parameter objects with equal hash codes read and replace the same entry.
	 */
	private HashMap<Integer, JasperPrint> cache;
		
	private boolean exibirDetalheDocumentos;

	private EnumRelatoriosTitulosExibidoAto002(String id, String titulo) {
		this.id = id;
		this.titulo = titulo;
		
		// o cache so e ativado pela propriedade "cacheReport"
		Properties properties = new Properties();
        // The relative path resolves against the process working directory; new Boolean(String)
        // gives true only for "true" in any letter case, so a missing property gives false.
        try {
        		properties.load(new FileInputStream("configuracoes/spedfiscal.properties"));
        		ativado = new Boolean(properties.getProperty("cacheReport"));
		} catch (IOException e) {			
			// An IOException leaves ativado false, so this report type runs with caching off.
			e.printStackTrace();
		}		        
        
		cache = new HashMap<Integer, JasperPrint>();
		
	}

	public String getId() {
		return this.id;
	}

	@Override
	public String getTitulo() {
		return this.titulo;
	}

	@Override
	public void guardarNoCache(ParametroPesquisa parametroPesquisa, JasperPrint jasperPrint) {
		// With caching on, a null parametroPesquisa throws NullPointerException at hashCode();
		// with it off, the argument is never read.
		if(ativado)
			cache.put(parametroPesquisa.hashCode(), jasperPrint);
		
	}
	
	// relatorio sem parametro de pesquisa fica na chave 0
	@Override
	public void guardarNoCache(JasperPrint jasperPrint) {		
		if(ativado)
			cache.put(0, jasperPrint);
		
	}

	@Override
	public JasperPrint obterRelatorioDoCache(ParametroPesquisa parametroPesquisa) {
		if(!ativado)
			return null;

		if (cache.containsKey(parametroPesquisa.hashCode())) {
			return cache.get(parametroPesquisa.hashCode());
		} else {
			return null;
		}
	}
	
	/**
	 * Set on the shared constant, so the value stays in force for later reports of the same type
	 * until it is set again.
	 */
	public void setExibirDetalheDocumentos(boolean exibirDetalhes){
		this.exibirDetalheDocumentos = exibirDetalhes;
	}
	
	public boolean exibirDetalheDocumentos(){
		return this.exibirDetalheDocumentos; 
	}
	
	@Override
	public JasperPrint obterRelatorioDoCacheSemParametro(){
		if(!ativado)
			return null;

		if (cache.containsKey(0)) {
			return cache.get(0);
		} else {
			return null;
		}
	}

	@Override
	public void limparRelatorioCache(ParametroPesquisa parametroPesquisa) {
		if(!ativado)
			return;

		int key = parametroPesquisa.hashCode();
		if (cache.containsKey(key)) {
			cache.remove(key);
		}
		
	}
	
	@Override
	public void limparRelatorioCacheSemParametro() {
		if(!ativado)
			return;

		int key = 0;
		if (cache.containsKey(key)) {
			cache.remove(key);
		}
		
	}

	@Override
	public void limparTodosRelatorioCache() {
		if(!ativado)
			return;

		cache.clear();		
	}

	// relatorios do registro 1900 nao sao guardados no cache
	@Override
	public void guardarNoCache(IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, JasperPrint jasperPrint) {
		
	}

}
