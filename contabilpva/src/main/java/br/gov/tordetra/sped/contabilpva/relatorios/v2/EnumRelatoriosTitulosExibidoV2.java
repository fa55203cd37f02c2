/*
 * Each constant of this enum owns a JCS cache region, named after its id, that holds rendered
 * JasperPrint reports under keys built from a file hash and an optional search parameter. The
 * constructor reads whether report caching is switched on, configures the shared
 * CompositeCacheManager with the properties from loadProps, and then gets its region. Every store,
 * read, remove and clear method first checks that flag, and all keys come from obterChave. So an
 * entry put with a parameter is found only by a lookup whose parameter yields the same
 * chaveMestra. Cache exceptions are logged and swallowed.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2;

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

public enum EnumRelatoriosTitulosExibidoV2 implements IRelatoriosTitulosExibido {

    /**
     * Each id is also the JCS region name and the name of a disk auxiliary in loadProps, so ids
     * must stay distinct.
     */
    TERMO_ABERTURA_ENCERRAMENTO("termoAberturaEncerramento", "TERMOS DE ABERTURA E ENCERRAMENTO"),
    DMPL("dmpl", "Demonstração das Mutações do Patrimônio Líquido".toUpperCase()),
    DPLA("dpla", "Demonstração de Lucros ou Prejuízos Acumulados".toUpperCase());

    private String id;
    private String titulo;
    /**
     * The initializer value is always replaced in the constructor by the application setting, so
     * caching can be switched off globally.
     */
    private boolean ativado = true;
    /**
     * Stays null if JCS.getInstance throws in the constructor.
     */
    private JCS cacheEntidades;

    private EnumRelatoriosTitulosExibidoV2(String id, String titulo) {
        this.id = id;
        this.titulo = titulo;
        this.ativado = ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();
        // CompositeCacheManager.getInstance returns one shared manager. Each constant calls
        // configure on it again, with properties that add its own region and auxiliary.
        CompositeCacheManager cc = CompositeCacheManager.getInstance();
        cc.configure(this.loadProps(id));
        try {
            // The region is looked up by id and given the manager's default cache attributes,
            // which come from the jcs.default entries in loadProps.
            this.cacheEntidades = JCS.getInstance(id, cc.getDefaultCacheAttributes());
        } catch (CacheException e) {
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
        }

    }

    public String getId() {
        return id;
    }

    public String getTitulo() {
        return this.titulo;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido
     * #guardarNoCache(net.sf.jasperreports.engine.JasperPrint,
     * java.lang.String)
     */
    public void guardarNoCache(JasperPrint jasperPrint, String hashArquivoSemAssinatura) {
        // When caching is off, the report is silently not stored.
        if (this.ativado) {
            try {
                // Stores under the key with no parameter, e.g. "abc#" for hash "abc". That is the
                // same key read by obterRelatorioDoCacheSemParametro and removed by
                // limparRelatorioCacheSemParametro.
                this.cacheEntidades.put(obterChave(hashArquivoSemAssinatura, null), jasperPrint);
            } catch (CacheException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido
     * #obterRelatorioDoCache
     * (br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa,
     * java.lang.String)
     */
    public JasperPrint obterRelatorioDoCache(IParametroPesquisa parametroPesquisa, String hashArquivoSemAssinatura) {
        if (this.ativado) {
            // A miss, or an entry that has expired or been removed, gives null, which is the same
            // result as when caching is off. Callers cannot tell the two cases apart.
            return (JasperPrint) this.cacheEntidades.get(obterChave(hashArquivoSemAssinatura, parametroPesquisa));
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido
     * #obterRelatorioDoCacheSemParametro(java.lang.String)
     */
    public JasperPrint obterRelatorioDoCacheSemParametro(String hashArquivoSemAssinatura) {
        if (this.ativado) {
            return (JasperPrint) this.cacheEntidades.get(obterChave(hashArquivoSemAssinatura, null));
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido
     * #limparRelatorioCache(br.gov.tordetra.sped.contabilpva.relatorios.
     * IParametroPesquisa, java.lang.String)
     */
    public void limparRelatorioCache(IParametroPesquisa parametroPesquisa, String identificadorUnico) {
        // Here the unique identifier takes the place of the file hash in the key. It must
        // therefore equal the hash used when storing for the removal to match.
        if (this.ativado) {
            try {
                this.cacheEntidades.remove(obterChave(identificadorUnico, parametroPesquisa));
            } catch (CacheException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido
     * #limparRelatorioCacheSemParametro(java.lang.String)
     */
    public void limparRelatorioCacheSemParametro(String hashArquivoSemAssinatura) {
        if (this.ativado) {
            try {
                this.cacheEntidades.remove(obterChave(hashArquivoSemAssinatura, null));
            } catch (CacheException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido
     * #limparTodosRelatorioCache()
     */
    public void limparTodosRelatorioCache() {
        if (this.ativado) {
            try {
                // Clears only this constant's region. The caches of the other report constants are
                // left untouched.
                this.cacheEntidades.clear();
            } catch (CacheException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /**
     * Overload that includes the search parameter in the key, so one file can hold several cached
     * reports, one per distinct chaveMestra.
     */
    public void guardarNoCache(IParametroPesquisa parametroPesquisa, JasperPrint jasperPrint, String hashArquivoSemAssinatura) {
        if (this.ativado) {
            try {
                this.cacheEntidades.put(obterChave(hashArquivoSemAssinatura, parametroPesquisa), jasperPrint);
            } catch (CacheException e) {
                LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    /**
     * Builds "hash#parameterKey". For example, hash "abc" with chaveMestra "p1" gives "abc#p1",
     * while a null parameter gives "abc#". A null hash becomes the text "null" through string
     * concatenation.
     */
    private String obterChave(String hashArquivoSemAssinatura, IParametroPesquisa parametroPesquisa) {
        String chavePesquisa = parametroPesquisa == null ? "" : parametroPesquisa.chaveMestra();

        return hashArquivoSemAssinatura + "#" + chavePesquisa;
    }

    private Properties loadProps(final String cacheName) {

        // A relative path, so the disk cache files land under the process working directory.
        String auxiliaryDiskPath = "tmp_report";
        Properties props = new Properties();
        // The default region uses the auxiliary named DC, defined at the end of this method.
        props.setProperty("jcs.default", "DC");
        props.setProperty("jcs.default.cacheattributes", " org.apache.jcs.engine.CompositeCacheAttributes");
        // MaxObjects 1 keeps at most one report in memory under LRU. With IsSpool true, others are
        // pushed to the disk auxiliary instead of being kept in memory.
        props.setProperty("jcs.default.cacheattributes.MaxObjects", "1");
        props.setProperty("jcs.default.cacheattributes.MemoryCacheName", "org.apache.jcs.engine.memory.lru.LRUMemoryCache");
        props.setProperty("jcs.default.cacheattributes.UseMemoryShrinker", "true");
        props.setProperty("jcs.default.cacheattributes.MaxMemoryIdleTimeSeconds", "3600");
        props.setProperty("jcs.default.cacheattributes.ShrinkerIntervalSeconds", "60");
        props.setProperty("jcs.default.elementattributes", "org.apache.jcs.engine.ElementAttributes");
        props.setProperty("jcs.default.elementattributes.IsEternal", "false");
        // Default elements live at most 21600 seconds (six hours) and 1800 idle seconds (thirty
        // minutes). Since IsEternal is false, these limits apply.
        props.setProperty("jcs.default.elementattributes.MaxLifeSeconds", "21600");
        props.setProperty("jcs.default.elementattributes.IdleTime", "1800");
        props.setProperty("jcs.default.elementattributes.IsSpool", "true");
        props.setProperty("jcs.default.elementattributes.IsRemote", "false");
        props.setProperty("jcs.default.elementattributes.IsLateral", "true");

        // The named region also lists DC as its auxiliary, so its overflow goes to the DC indexed
        // disk cache in tmp_report.
        props.setProperty("jcs.region." + cacheName, "DC");
        props.setProperty("jcs.region." + cacheName + ".cacheattributes", "org.apache.jcs.engine.CompositeCacheAttributes");
        props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxObjects", "1");
        props.setProperty("jcs.region." + cacheName + ".cacheattributes.MemoryCacheName", " org.apache.jcs.engine.memory.lru.LRUMemoryCache");
        props.setProperty("jcs.region." + cacheName + ".cacheattributes.UseMemoryShrinker", "true");
        props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxMemoryIdleTimeSeconds", "3600");
        props.setProperty("jcs.region." + cacheName + ".cacheattributes.ShrinkerIntervalSeconds", "60");
        props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxSpoolPerRun", "500");
        props.setProperty("jcs.region." + cacheName + ".elementattributes", " org.apache.jcs.engine.ElementAttributes");
        // Elements of the named region are marked eternal, so the lifetime and idle limits set for
        // the default elements are not applied to them.
        props.setProperty("jcs.region." + cacheName + ".elementattributes.IsEternal", "true");

        // Defines an indexed disk auxiliary under the region's own name, with the same settings as
        // DC further down.
        props.setProperty("jcs.auxiliary." + cacheName, "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory");
        props.setProperty("jcs.auxiliary." + cacheName + ".attributes", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
        props.setProperty("jcs.auxiliary." + cacheName + ".attributes.DiskPath", auxiliaryDiskPath);
        // MaxPurgatorySize bounds the items waiting to be written to disk, and MaxKeySize bounds
        // the keys kept in the disk index.
        props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxPurgatorySize", "10000000");
        props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxKeySize", "1000000");
        props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxRecycleBinSize", "5000");
        props.setProperty("jcs.auxiliary." + cacheName + ".attributes.OptimizeAtRemoveCount", "300000");
        // Gives the disk cache up to 60 seconds at shutdown to flush items still waiting to be
        // written.
        props.setProperty("jcs.auxiliary." + cacheName + ".attributes.ShutdownSpoolTimeLimit", "60");

        // DC is the auxiliary named by both the default and the named region. Every constant
        // redefines it with the same disk path.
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
