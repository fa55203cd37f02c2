/*
 * Holds the fixed set of reports, each with an id and an upper-case display title, and gives each
 * one its own JCS cache region of rendered JasperPrint objects. The region is named after the
 * report id. When the constant is built, it reads the report-cache switch from the application
 * configuration. It then configures the shared CompositeCacheManager with properties for its
 * region and takes the region from JCS. Every store, read and remove builds a key from an
 * identifier plus an optional search-parameter key. While the switch is off, every method does
 * nothing, and the reads return null.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido;

import java.util.Properties;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.jcs.engine.control.CompositeCacheManager;

public enum EnumRelatoriosTitulosExibidoV1 implements IRelatoriosTitulosExibido {
	
	/**
	 * The first argument is the cache region name and the second is the title shown on the report.
	 * Ids must stay distinct across constants, or two reports would share one region.
	 */
	PLANO_DE_CONTAS("planoDeContas", "PLANO DE CONTAS"),
	HISTORICO_PADRAO("historicoPadrao", "HISTÓRICO PADRONIZADO"),
	CENTRO_CUSTO("centroCusto", "CENTRO DE CUSTO"),
	BALANCO_PATRIMONIAL("balancoPatrimonial","BALANÇO PATRIMONIAL"),
	DRE("dre","DEMONSTRAÇÃO DE RESULTADO DO EXERCÍCIO"),
	TERMO_ABERTURA_ENCERRAMENTO("termoAberturaEncerramento","TERMOS DE ABERTURA E ENCERRAMENTO"),
	DIARIO("diario","LIVRO DIÁRIO"),
	RAZAO("razao","LIVRO RAZÃO"),
	BALANCETE_DIARIO_POR_CONTA("balanceteDiarioConta","BALANCETE DIÁRIO POR CONTA"), 
	BALANCETE_DIARIO("balanceteDiarioData","BALANCETE DIÁRIO"),
	BALANCETE_MENSAL("balanceteMensal","BALANCETE MENSAL DE VERIFICAÇÃO"),
	RAZAO_AUXILIAR("razaoAuxiliar","RAZÃO AUXILIAR"),
	CONSULTAR_SITUACAO("consultaSituacao","SITUAÇÃO DO ARQUIVO DA ESCRITURAÇÃO"), 
	TERMO_DE_AUTENTICACAO("termoDeAutenticacao","TERMO DE AUTENTICAÇÃO"),
	NOTIFICACAO_AO_REQUERENTE("notiticacaoAoRequerente","NOTIFICAÇÃO AO REQUERENTE"),
	DMPL("dmpl","DEMONSTRAÇÃO DAS MUTAÇÕES DO PATRIMÔNIO LÍQUIDO"),
	DPLA("dpla","Demonstração de Lucros ou Prejuízos Acumulados".toUpperCase()),
	RECIBO_TRANSMISSAO("recibo","RECIBO DE ENTREGA DE LIVRO DIGITAL"),
	DADOS_ASSINATURA("assinaturas","DADOS DAS ASSINATURAS"),
	/**
	 * This constant has the same title as DADOS_ASSINATURA but its own id, so it gets a separate
	 * cache region.
	 */
	DADOS_ASSINATURA_DADO_AGREGADO("assinaturasDadosAgregados","DADOS DAS ASSINATURAS"),
	RESULTADO_VALIDAR_CONTAS("resultadoBatimento","Resultado do Batimento de Contas de Livros Auxiliares e Livro Resumido".toUpperCase());
	
	private String id,titulo;
	/**
	 * The constructor overwrites this initial true with the configuration value, so the
	 * configuration alone decides whether caching is on.
	 */
	private boolean ativado=true;
	/**
	 * This is the region obtained in the constructor under the report id. It stays null if
	 * JCS.getInstance throws.
	 */
	private JCS  cacheEntidades;

	private EnumRelatoriosTitulosExibidoV1(String id,String titulo) {
		this.id=id;
		this.titulo=titulo;
		this.ativado=ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();
		// Each constant reconfigures the one CompositeCacheManager instance. It does this with
		// properties that name its own region, before asking JCS for that region.
		CompositeCacheManager cc = CompositeCacheManager.getInstance();
		cc.configure(loadProps(id));
		try {
			cacheEntidades = JCS.getInstance(id, cc.getDefaultCacheAttributes());
		} catch (CacheException e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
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
	public void guardarNoCache(JasperPrint jasperPrint,String hashArquivoSemAssinatura) {
		if (ativado) {
			try {
				cacheEntidades.put(obterChave(hashArquivoSemAssinatura,null), jasperPrint);
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	@Override
	public JasperPrint obterRelatorioDoCache(IParametroPesquisa parametroPesquisa,String hashArquivoSemAssinatura) {
		if (ativado) {
			// Returns null when no entry exists for the key. It also returns null when an entry
			// has been evicted from memory and disk.
			return (JasperPrint) cacheEntidades.get(obterChave(hashArquivoSemAssinatura,parametroPesquisa));
		} else {
			return null;
		}
	}
	
	@Override
	public JasperPrint obterRelatorioDoCacheSemParametro(String hashArquivoSemAssinatura) {
		if (ativado) {
			return (JasperPrint) cacheEntidades.get(obterChave(hashArquivoSemAssinatura,null));
		} else {
			return null;
		}
	}

	@Override
	public void limparRelatorioCache(IParametroPesquisa parametroPesquisa,String identificadorUnico) {
		if (ativado) {
			try {
				cacheEntidades.remove(obterChave(identificadorUnico,parametroPesquisa));
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
	
	@Override
	public void limparRelatorioCacheSemParametro(String hashArquivoSemAssinatura) {
		if (ativado) {
			try {
				cacheEntidades.remove(obterChave(hashArquivoSemAssinatura,null));
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
	
	@Override
	public void limparTodosRelatorioCache() {
		if (ativado) {
			try {
				cacheEntidades.clear();
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	@Override
	public void guardarNoCache(IParametroPesquisa parametroPesquisa,JasperPrint jasperPrint, String identificadorUnico) {
		if (ativado) {
			try {
				cacheEntidades.put(obterChave(identificadorUnico,parametroPesquisa), jasperPrint);
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Joins the identifier and the parameter's chaveMestra with "#". A null parameter gives an
	 * empty suffix. For example, "abc" with no parameter gives "abc#", and "abc" with a parameter
	 * whose key is "2020" gives "abc#2020".
	 */
	private String obterChave(String identificadorUnico,IParametroPesquisa parametroPesquisa) {
		String chavePesquisa = parametroPesquisa == null ? "" : parametroPesquisa.chaveMestra();
		return identificadorUnico + "#" + chavePesquisa;
	}
	
	/**
	 * The region and the default both name the auxiliary "DC", an indexed disk cache under the
	 * relative path "tmp_report". With MaxObjects set to 1, at most one print stays in the LRU
	 * memory cache and the rest spool to disk. The memory shrinker runs every 60 seconds and drops
	 * items idle for 3600 seconds. Region elements are marked eternal, while default elements live
	 * at most 21600 seconds and idle out after 1800.
	 */
	private Properties loadProps(String cacheName) {
		String auxiliaryDiskPath = "tmp_report";
		Properties props = new Properties();
		props.setProperty("jcs.default", "DC");
		props.setProperty("jcs.default.cacheattributes", " org.apache.jcs.engine.CompositeCacheAttributes");
		props.setProperty("jcs.default.cacheattributes.MaxObjects", "1");
		props.setProperty("jcs.default.cacheattributes.MemoryCacheName", "org.apache.jcs.engine.memory.lru.LRUMemoryCache");
		props.setProperty("jcs.default.cacheattributes.UseMemoryShrinker", "true");
		props.setProperty("jcs.default.cacheattributes.MaxMemoryIdleTimeSeconds", "3600");
		props.setProperty("jcs.default.cacheattributes.ShrinkerIntervalSeconds", "60");
		props.setProperty("jcs.default.elementattributes", "org.apache.jcs.engine.ElementAttributes");
		props.setProperty("jcs.default.elementattributes.IsEternal", "false");
		props.setProperty("jcs.default.elementattributes.MaxLifeSeconds", "21600");
		props.setProperty("jcs.default.elementattributes.IdleTime", "1800");
		props.setProperty("jcs.default.elementattributes.IsSpool", "true");
		props.setProperty("jcs.default.elementattributes.IsRemote", "false");
		props.setProperty("jcs.default.elementattributes.IsLateral", "true");

		props.setProperty("jcs.region." + cacheName, "DC");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes", "org.apache.jcs.engine.CompositeCacheAttributes");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxObjects", "1");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MemoryCacheName", " org.apache.jcs.engine.memory.lru.LRUMemoryCache");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.UseMemoryShrinker", "true");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxMemoryIdleTimeSeconds", "3600");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.ShrinkerIntervalSeconds", "60");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxSpoolPerRun", "500");
		props.setProperty("jcs.region." + cacheName + ".elementattributes", " org.apache.jcs.engine.ElementAttributes");
		props.setProperty("jcs.region." + cacheName + ".elementattributes.IsEternal", "true");

		props.setProperty("jcs.auxiliary." + cacheName, "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.DiskPath", auxiliaryDiskPath);
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxPurgatorySize", "10000000");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxKeySize", "1000000");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxRecycleBinSize", "5000");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.OptimizeAtRemoveCount", "300000");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.ShutdownSpoolTimeLimit", "60");
		props.setProperty("jcs.auxiliary.DC", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory");
		props.setProperty("jcs.auxiliary.DC.attributes", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
		props.setProperty("jcs.auxiliary.DC.attributes.DiskPath", auxiliaryDiskPath);
		props.setProperty("jcs.auxiliary.DC.attributes.MaxPurgatorySize", "10000000");
		props.setProperty("jcs.auxiliary.DC.attributes.MaxKeySize", "1000000");
		props.setProperty("jcs.auxiliary.DC.attributes.MaxRecycleBinSize", "5000");
		props.setProperty("jcs.auxiliary.DC.attributes.OptimizeAtRemoveCount", "300000");
		props.setProperty("jcs.auxiliary.DC.attributes.ShutdownSpoolTimeLimit", "60");
		return props;
	}
}
