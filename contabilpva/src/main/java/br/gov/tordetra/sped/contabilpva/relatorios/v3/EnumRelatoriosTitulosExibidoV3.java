/*
 * Each constant names one report and owns a JCS cache region named by that report's id, where
 * filled JasperPrint reports are stored and looked up by file hash plus optional search
 * parameters. The constructor reads the application's cache switch, configures the shared JCS
 * manager from loadProps and opens the region. Every store, read and removal checks that switch
 * first. All keys are built by obterChave, so an entry is found only with the same hash and
 * parameter pair used to store it; the no-parameter variants all share the empty-parameter key.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v3;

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

public enum EnumRelatoriosTitulosExibidoV3 implements IRelatoriosTitulosExibido {

    TERMO_ABERTURA_ENCERRAMENTO("termoAberturaEncerramento", "TERMOS DE ABERTURA E ENCERRAMENTO"), //
    DMPL("dmpl", "Demonstração das Mutações do Patrimônio Líquido".toUpperCase()), //
    DPLA("dpla", "Demonstração de Lucros ou Prejuízos Acumulados".toUpperCase());

    private String id;
    private String titulo;
    // aplicamos recursos de cache de image como existe uma propriedade que pode
    // ligar e desligar tal funcionalidade.
    private boolean ativado = true;

    /**
     * Left unassigned if JCS.getInstance throws in the constructor, because that exception is only
     * logged.
     */
    private JCS cacheEntidades;

    private EnumRelatoriosTitulosExibidoV3(String id, String titulo) {
	this.id = id;
	this.titulo = titulo;
	// cria o cache de acordo com a informacao da configuracao
	ativado = ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();
	// Enum constants are built during class initialization, so the one shared manager is
	// configured once per constant, each time with properties that name that constant's region.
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
    public void guardarNoCache(JasperPrint jasperPrint, String hashArquivoSemAssinatura) {
	// Uses the no-parameter key, the same key that obterRelatorioDoCacheSemParametro and
	// limparRelatorioCacheSemParametro use.
	if (ativado) {
	    try {
		// a chave primária será sempre os identificadores do arquivo mais
		// os parametros de pesquisa
		cacheEntidades.put(obterChave(hashArquivoSemAssinatura, null), jasperPrint);
	    } catch (CacheException e) {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
	    }
	}
    }

    @Override
    public JasperPrint obterRelatorioDoCache(IParametroPesquisa parametroPesquisa, String hashArquivoSemAssinatura) {
	// Null means either that caching is switched off or that JCS holds nothing for the key, and
	// callers cannot tell the two apart; the cast relies on JasperPrint being the only type stored
	// by the put calls in this enum.
	return ativado ? (JasperPrint) cacheEntidades.get(obterChave(hashArquivoSemAssinatura, parametroPesquisa)) : null;
    }

    @Override
    public JasperPrint obterRelatorioDoCacheSemParametro(String hashArquivoSemAssinatura) {
	return ativado ? (JasperPrint) cacheEntidades.get(obterChave(hashArquivoSemAssinatura, null)) : null;
    }

    @Override
    public void limparRelatorioCache(IParametroPesquisa parametroPesquisa, String identificadorUnico) {
	if (ativado) {
	    try {
		// identificadorUnico must be the same hash that was passed when the entry was stored, or
		// the key will not match.
		cacheEntidades.remove(obterChave(identificadorUnico, parametroPesquisa));
	    } catch (CacheException e) {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
	    }
	}
    }

    @Override
    public void limparRelatorioCacheSemParametro(String hashArquivoSemAssinatura) {
	if (ativado) {
	    try {
		cacheEntidades.remove(obterChave(hashArquivoSemAssinatura, null));
	    } catch (CacheException e) {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
	    }
	}
    }

    @Override
    public void limparTodosRelatorioCache() {
	if (ativado) {
	    try {
		// Empties only this constant's region; the regions of the other reports are untouched.
		cacheEntidades.clear();
	    } catch (CacheException e) {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
	    }
	}
    }

    @Override
    public void guardarNoCache(IParametroPesquisa parametroPesquisa, JasperPrint jasperPrint, String hashArquivoSemAssinatura) {
	if (ativado) {
	    try {
		cacheEntidades.put(obterChave(hashArquivoSemAssinatura, parametroPesquisa), jasperPrint);
	    } catch (CacheException e) {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
	    }
	}
    }

    private String obterChave(String hashArquivoSemAssinatura, IParametroPesquisa parametroPesquisa) {
	// A null parameter gives an empty suffix: hash "abc" alone yields "abc#", and with a parameter
	// whose chaveMestra is "p1" it yields "abc#p1".
	String chavePesquisa = parametroPesquisa == null ? "" : parametroPesquisa.chaveMestra();
	return hashArquivoSemAssinatura + "#" + chavePesquisa;
    }

    private Properties loadProps(final String cacheName) {
	// A relative path, so every region writes its disk files under tmp_report in the process's
	// working directory.
	String auxiliaryDiskPath = "tmp_report";
	final Properties props = new Properties();
	// Default settings: one object kept in an LRU memory store, a shrinker run every 60 s that
	// drops items idle in memory over 3600 s, and elements that live at most 21600 s (six hours)
	// or 1800 s idle, with spooling enabled.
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

	// mantendo boa prática buscamos limitar o número de cache indexado
	props.setProperty("jcs.region." + cacheName, "DC");
	props.setProperty("jcs.region." + cacheName + ".cacheattributes", "org.apache.jcs.engine.CompositeCacheAttributes");
	// Only one report per region stays in memory; the rest go to disk, at most 500 per spool run.
	props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxObjects", "1");
	props.setProperty("jcs.region." + cacheName + ".cacheattributes.MemoryCacheName", " org.apache.jcs.engine.memory.lru.LRUMemoryCache");
	props.setProperty("jcs.region." + cacheName + ".cacheattributes.UseMemoryShrinker", "true");
	props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxMemoryIdleTimeSeconds", "3600");
	props.setProperty("jcs.region." + cacheName + ".cacheattributes.ShrinkerIntervalSeconds", "60");
	props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxSpoolPerRun", "500");
	props.setProperty("jcs.region." + cacheName + ".elementattributes", " org.apache.jcs.engine.ElementAttributes");
	props.setProperty("jcs.region." + cacheName + ".elementattributes.IsEternal", "true");

	// todo e qualquer conteúdo no cache será gerado em disco
	props.setProperty("jcs.auxiliary." + cacheName, "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory");
	// Carries the same disk settings as DC below, while the region line above lists DC as its
	// auxiliary.
	props.setProperty("jcs.auxiliary." + cacheName + ".attributes", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
	props.setProperty("jcs.auxiliary." + cacheName + ".attributes.DiskPath", auxiliaryDiskPath);
	props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxPurgatorySize", "10000000");
	props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxKeySize", "1000000");
	props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxRecycleBinSize", "5000");
	props.setProperty("jcs.auxiliary." + cacheName + ".attributes.OptimizeAtRemoveCount", "300000");
	props.setProperty("jcs.auxiliary." + cacheName + ".attributes.ShutdownSpoolTimeLimit", "60");

	// DC is the auxiliary that both the default and the region reference. Its key map holds up to
	// 1000000 keys, it is optimized after 300000 removals, and it gets 60 s to spool on shutdown.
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
