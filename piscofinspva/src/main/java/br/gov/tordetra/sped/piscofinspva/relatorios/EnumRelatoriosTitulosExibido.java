/*
 * Lists the report types the application can display. Each constant pairs an id with the title
 * shown on the report, and each has its own optional in-memory cache of one filled JasperPrint.
 * Whether caching is on is read from a properties file when the constants are built. While caching
 * is off, storing and clearing do nothing and the read returns null. Callers store with
 * guardarNoCache, read back with obterRelatorioDoCacheSemParametro and drop entries with the two
 * clearing methods.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

public enum EnumRelatoriosTitulosExibido implements IRelatoriosTitulosExibido {

	RECIBO("recibo", "RECIBO DE TRANSMISSÃO DE ESCRITURAÇÂO FISCAL"),
	ASSINATURAS("assinaturas", "INFORMAÇÕES DAS ASSINATURAS"),
	VISUALIZAR_SITUACAO("visualizarSituacao", "VISUALIZAÇÃO DA SITUAÇÃO DA ESCRITURAÇÃO"),
	REGISTROS_FISCAIS("registrosFiscais", "REGISTROS FISCAIS - CONSOLIDAÇÃO DAS OPERAÇÕES POR CST"),
	/**
	 * The id is not unique: this constant and the two around it all use registrosFiscais, so only
	 * the constant itself, not its id, tells the three apart.
	 */
	REGISTROS_FISCAIS_CST_ALIQ_BLOCO("registrosFiscais", "REGISTROS FISCAIS - CONSOLIDAÇÃO DAS OPERAÇÕES POR CST, ALÍQUOTAS E BLOCO, SEPARADAS POR FILIAL"),
	REGISTROS_FISCAIS_CST_ALIQ_BLOCO_CONSOLIDADO("registrosFiscais", "REGISTROS FISCAIS - CONSOLIDAÇÃO DAS OPERAÇÕES POR CST, ALÍQUOTAS E BLOCO"),
	CONSOLIDACAO_PIS_PASEP_PERIODO("consolidacaoPisPasepPeriodo", "CONSOLIDAÇÃO DA CONTRIBUIÇÃO PARA O PIS/PASEP E COFINS DO PERÍODO (M200/M600)"),
	DEMONSTRACAO_CREDITOS_APURADOS_PERIODO("demonstracaoCreditosApuradosPeriodo", "DEMONSTRAÇÃO DOS CRÉDITOS APURADOS NO PERÍODO"),
	CONSOLIDACAO_OPERACOES_CST("consolidacaoOperacoesCST", "CONSOLIDAÇÃO DAS OPERAÇÕES POR CST (I100)"),
	COMPOSICAO_RECEITAS_PERIODO_I200("composicaoReceitasPeriodoI200", "COMPOSIÇÃO DAS RECEITAS DO PERÍODO POR CST (I200)"),
	COMPOSICAO_DEDUCOES_PERIODO_I200("composicaoDeducoesPeriodoI200", "COMPOSIÇÃO DAS DEDUÇÕES DO PERÍODO POR CST (I200)"),
	CONSOLIDACAO_RECEITAS_PERIODO_I200("consolidacaoReceitasPeriodoI200", "CONSOLIDAÇÃO DAS RECEITAS NO PERÍODO (I200)"),
	CONSOLIDACAO_DEDUCOES_PERIODO_I200("consolidacaoDeducoesPeriodoI200", "CONSOLIDAÇÃO DAS DEDUÇÕES NO PERÍODO (I200)"),
	DETALHAMENTO_RECEITAS_PERIODO_I300("detalhamentoReceitasPeriodoI300", "DETALHAMENTO DAS RECEITAS DO PERÍODO POR CST (I300)"),
	DETALHAMENTO_DEDUCOES_PERIODO_I300("detalhamentoDeducoesPeriodoI300", "DETALHAMENTO DAS DEDUÇÕES DO PERÍODO POR CST (I300)"),
	CONSOLIDACAO_RECEITAS_PERIODO_I300("consolidacaoReceitasPeriodoI300", "CONSOLIDAÇÃO DAS RECEITAS NO PERÍODO (I300)"),
	CONSOLIDACAO_DEDUCOES_PERIODO_I300("consolidacaoDeducoesPeriodoI300", "CONSOLIDAÇÃO DAS DEDUÇÕES NO PERÍODO (I300)"),
	CONTRIBUICAO_RECEITA_BRUTA_ESTABELECIMENTO("contribuicaoReceitaBrutaEstabelecimento", "CONTRIBUIÇÃO SOBRE O VALOR DA RECEITA BRUTA - DEMONSTRAÇÃO POR ESTABELECIMENTO"),
	CONTRIBUICAO_RECEITA_BRUTA_ATIVIDADES("contribuicaoReceitaBrutaAtividades", "CONTRIBUIÇÃO SOBRE O VALOR DA RECEITA BRUTA - DEMONSTRAÇÃO POR CÓD. ATIVIDADES"),
	CONTRIBUICAO_RECEITA_BRUTA_CONSOLIDADO("contribuicaoReceitaBrutaConsolidado", "CONTRIBUIÇÃO SOBRE O VALOR DA RECEITA BRUTA - DEMONSTRATIVO CONSOLIDADO"),
	CREDITO_ACUMULADO_PERIODOS_ANTERIORES("creditoAcumuladoPeriodosAnteriores", "Demonstrativo dos Saldos de Créditos Fiscais de Períodos Anteriores"),
	RELATORIO_BLOCO_REGISTRO_CST("relatorioBlocoRegistroCst", "Registros Fiscais - Consolidação das operações por Bloco, Registro e CST"),
	RELATORIO_TOTAIS_BLOCOS_CFOP("relatorioTotaisBlocosCfop", "Registros Fiscais - Consolidação das operações por Bloco, CFOP e CST"),
	CONTRIBUICOES_EXIGIBILIDADE_SUSPENSA("contribuicoesExigibilidadeSuspensa", "Contribuições com Exigibilidade Suspensa"),
	RELATORIO_ITENS_BLOCO_M("relatorioItensBlocoM", "Registros Fiscais - Operações dos blocos A, C, D e F não considerados na apuração do Bloco M");

	private String id;
	private String titulo;
	private boolean ativado = false; // caso seja true, o cache estará 'ligado'
	/**
	 * Map from key to filled report; every method in this enum uses only key 0, so at most one
	 * entry is held per constant.
	 */
	private HashMap<Integer,JasperPrint> cache;

	/**
	 * Runs once for each constant when the enum class is initialized, so the properties file is
	 * opened and read once per constant, not once overall.
	 */
	EnumRelatoriosTitulosExibido(String id, String titulo) {
		this.id = id;
		this.titulo = titulo;
		
		Properties properties = new Properties();
		try  {
			// Relative path, resolved against the process working directory; if the file is
			// missing, the resulting FileNotFoundException (an IOException) leaves ativado false
			// and the cache off.
			properties.load(new FileInputStream("configuracoes/spedpiscofins.properties"));
			
			// Boolean(String) yields true only for the text true in any letter case; a missing
			// cacheReport key gives null and so false.
			ativado = new Boolean(properties.getProperty("cacheReport"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.cache = new HashMap<>();
	}

	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getTitulo() {
		return titulo;
	}
	
	@Override
	public void guardarNoCache(JasperPrint jasperPrint) {
		if (ativado) {
			int key = 0; // apenas um relatório, sem filial
			
			// Overwrites any earlier print, so the cache holds only the last report stored for
			// this constant.
			cache.put(key, jasperPrint);
		}
	}

	@Override
	public JasperPrint obterRelatorioDoCacheSemParametro() {
		if (ativado) {
			int key = 0;
			
			if (cache.containsKey(key)) {
				return cache.get(key);
			}
		} 
		
		return null;
	}
	
	@Override
	public void limparRelatorioCacheSemParametro() {
		if (ativado) {
			int key = 0;
			
			if (cache.containsKey(key)) {
				cache.remove(key);
			}
		}
	}

	@Override
	public void limparTodosRelatorioCache() {
		if (ativado) {
			cache.clear();
		}
	}

}
