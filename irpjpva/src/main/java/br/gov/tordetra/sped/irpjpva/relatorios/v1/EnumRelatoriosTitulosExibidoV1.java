/*
 * Defines the report identifiers and display titles, and gives each report its own JCS cache
 * region for finished JasperPrint objects, backed by an indexed disk cache. The constructor reads
 * whether report caching is on, builds a property set with loadProps and configures the shared
 * cache manager before fetching the region named by the id. Every store, lookup and removal builds
 * a string key with obterChave from the file hash, the filter's chaveMestra and, in some
 * overloads, the analytical-accounts option. A lookup therefore hits only when it builds its key
 * the same way as the store that wrote it.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1;

import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.IRelatoriosTitulosExibido;

import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.jcs.engine.control.CompositeCacheManager;

/**
 * Enumeracao dos ids e titulos dos relatorios.
 */
public enum EnumRelatoriosTitulosExibidoV1 implements IRelatoriosTitulosExibido
{

	RESULTADO_VALIDAR_SALDOS_ECD( "resultadoValidarSaldosECD", "Relatório de Validação das ECDs Recuperadas" ),
	RECIBO_TRANSMISSAO("recibo", "RECIBO DE TRANSMISSÃO DE ESCRITURAÇÃO FISCAL"),
	PASTAS_E_FICHAS("pastasEFichas", "Relatório de Impressão de Pastas e Fichas"),
	BALANCETE_CONTABIL("balanceteContabil", "Balancete Contábil"),
	DRE_CONTABIL("dreContabil", "Demonstração do Resultado do Exercício - Contas Contábeis"),
	DRE_REFERENCIAL("dreReferencial", "Demonstração do Resultado do Exercício - Contas Referenciais"),
	LALUR_PARTE_A("lalurParteA", "LALUR - Parte A"),
	LALUR_PARTE_B("lalurParteB", "LALUR - Parte B"),
	LACS_PARTE_A("lacsParteA", "LACS - Parte A"),
	LACS_PARTE_B("lacsParteB", "LACS - Parte B"),
	CONTAS_REFERENCIAIS("contasReferenciais", "Relatório de Contas Referenciais");

	/**
	 * Serves both as the identifier returned by getId and as the name of this constant's JCS
	 * region and auxiliary, so each constant caches into a region of its own.
	 */
	private String id;

	private String titulo;

	/**
	 * Overwritten in the constructor by the application setting; when false every cache method
	 * below does nothing and every lookup returns null.
	 */
	private boolean ativado = true;

	/**
	 * Region handle obtained in the constructor and shared by all the put, get, remove and clear
	 * calls of this constant.
	 */
	private JCS cacheEntidades;

	/**
	 * Runs once per constant when the enum class is first loaded, so all eleven regions are
	 * configured at that moment. Each call reconfigures the shared CompositeCacheManager singleton
	 * with properties for this id before asking JCS for the region; if JCS throws, the trace is
	 * printed and the field stays null.
	 */
	private EnumRelatoriosTitulosExibidoV1(String id, String titulo){
		this.id = id;
		this.titulo = titulo;

		this.ativado = ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();

		CompositeCacheManager cc = CompositeCacheManager.getInstance();
		Properties props = loadProps(id);
		cc.configure(props);
		try
		{
			this.cacheEntidades = JCS.getInstance(id, cc.getDefaultCacheAttributes());
		}
		catch (CacheException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public String getId(){
		return id;
	}

	@Override
	public String getTitulo()
	{
		return titulo;
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.irpjpva.relatorios.IRelatoriosTitulosExibido#guardarNoCache(net.sf.jasperreports.engine.JasperPrint)
	 */
	@Override
	public void guardarNoCache(JasperPrint jasperPrint)
	{
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.irpjpva.relatorios.IRelatoriosTitulosExibido#guardarNoCache(net.sf.jasperreports.engine.JasperPrint, java.lang.String)
	 */
	@Override
	public void guardarNoCache(JasperPrint jasperPrint, String hashArquivoSemAssinatura)
	{
		if ( this.ativado )
		{
			try
			{
				// Stores under hash + "#" with no search part, the same key that
				// obterRelatorioDoCacheSemParametro reads and limparRelatorioCacheSemParametro
				// removes.
				cacheEntidades.put( obterChave( hashArquivoSemAssinatura, null ), jasperPrint );
			}
			catch (CacheException e)
			{
				e.printStackTrace();
			}
		}

	}

	@Override
	public JasperPrint obterRelatorioDoCache( IParametroPesquisa parametroPesquisa, String hashArquivoSemAssinatura )
	{
		if ( this.ativado )
		{
			// The key is built as in the three-argument guardarNoCache, so a hit needs the same
			// hash and the same chaveMestra; a miss returns null.
			return (JasperPrint) cacheEntidades.get( obterChave( hashArquivoSemAssinatura, parametroPesquisa ) );
		}
		return null;
	}

	@Override
	public JasperPrint obterRelatorioDoCache( IParametroPesquisa parametroPesquisa, int apresentacaoContasAnaliticas, String hashArquivoSemAssinatura )
	{
		if ( this.ativado )
		{
			// The option number is appended to the key, so one filter cached with option 0 and
			// with option 2 gives two separate entries; only prints stored by the four-argument
			// guardarNoCache are found here.
			return (JasperPrint) cacheEntidades.get( obterChave( hashArquivoSemAssinatura, parametroPesquisa, apresentacaoContasAnaliticas ) );
		}
		return null;
	}

	@Override
	public JasperPrint obterRelatorioDoCacheSemParametro( String hashArquivoSemAssinatura )
	{
		if ( this.ativado )
		{
			// With a null filter the key is just the hash plus "#", for example "abc#".
			return (JasperPrint) cacheEntidades.get( obterChave( hashArquivoSemAssinatura, null ) );
		}
		return null;
	}

	@Override
	public void limparRelatorioCache( IParametroPesquisa parametroPesquisa, String identificadorUnico )
	{
		if ( this.ativado )
		{
			try
			{
				// identificadorUnico takes the place of the hash in the key, so this removes what
				// the three-argument guardarNoCache stored; entries whose key ends with an option
				// number are not matched.
				cacheEntidades.remove( obterChave( identificadorUnico, parametroPesquisa ) );
			}
			catch (CacheException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void limparRelatorioCacheSemParametro( String hashArquivoSemAssinatura )
	{
		if ( this.ativado )
		{
			try
			{
				cacheEntidades.remove( obterChave( hashArquivoSemAssinatura, null ) );
			}
			catch (CacheException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void limparTodosRelatorioCache()
	{
		if ( this.ativado )
		{
			try
			{
				// Empties only this constant's region; the other reports keep their entries.
				cacheEntidades.clear();
			}
			catch (CacheException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void guardarNoCache( IParametroPesquisa parametroPesquisa, JasperPrint jasperPrint, String hashArquivoSemAssinatura )
	{
		// A null print is skipped here rather than stored.
		if ( this.ativado && jasperPrint != null )
		{
			try
			{
				cacheEntidades.put( obterChave( hashArquivoSemAssinatura, parametroPesquisa ), jasperPrint );
			}
			catch (CacheException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void guardarNoCache(IParametroPesquisa parametroPesquisa, int apresentacaoContasAnaliticas, JasperPrint jasperPrint, String hashArquivoSemAssinatura)
	{
		if ( this.ativado && jasperPrint != null )
		{
			try
			{
				cacheEntidades.put( obterChave( hashArquivoSemAssinatura, parametroPesquisa, apresentacaoContasAnaliticas ), jasperPrint );
			}
			catch (CacheException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Joins the hash and the filter's chaveMestra with "#", using an empty search part when the
	 * filter is null. Example: hash "abc" with chaveMestra "K" gives "abc#K"; with a null filter
	 * it gives "abc#".
	 */
	private String obterChave( String hashArquivoSemAssinatura, IParametroPesquisa parametroPesquisa )
	{
		String chavePesquisa = parametroPesquisa == null ? "" : parametroPesquisa.chaveMestra();
		return hashArquivoSemAssinatura + "#" + chavePesquisa;
	}

	/**
	 * Same as the two-argument form plus "#" and the option number, for example "abc#K#2", or
	 * "abc##2" with a null filter.
	 */
	private String obterChave( String hashArquivoSemAssinatura, IParametroPesquisa parametroPesquisa, int apresentacaoContasAnaliticas )
	{
		String chavePesquisa = parametroPesquisa == null ? "" : parametroPesquisa.chaveMestra();
		return hashArquivoSemAssinatura + "#" + chavePesquisa + "#" + apresentacaoContasAnaliticas;
	}

	/**
	 * Builds the configuration passed to configure: a default region and a region named cacheName,
	 * both bound to the indexed disk auxiliary DC, plus an extra auxiliary named after cacheName
	 * with the same disk settings. Both auxiliaries write under the relative directory tmp_report,
	 * which is resolved against the working directory.
	 */
	private Properties loadProps(String cacheName)
	{
		Properties props = new Properties();
		String auxiliaryDiskPath = "tmp_report";
		props.setProperty( "jcs.default", "DC" );
		props.setProperty( "jcs.default.cacheattributes", " org.apache.jcs.engine.CompositeCacheAttributes" );
		// With at most one object in the LRU memory cache and IsSpool true, further entries are
		// pushed out to the disk auxiliary; the shrinker runs every 60 seconds and looks for items
		// idle over 3600 seconds, one hour.
		props.setProperty( "jcs.default.cacheattributes.MaxObjects", "1" );
		props.setProperty( "jcs.default.cacheattributes.MemoryCacheName", "org.apache.jcs.engine.memory.lru.LRUMemoryCache" );
		props.setProperty( "jcs.default.cacheattributes.UseMemoryShrinker", "true" );
		props.setProperty( "jcs.default.cacheattributes.MaxMemoryIdleTimeSeconds", "3600" );
		props.setProperty( "jcs.default.cacheattributes.ShrinkerIntervalSeconds", "60" );
		props.setProperty( "jcs.default.elementattributes", "org.apache.jcs.engine.ElementAttributes" );
		props.setProperty( "jcs.default.elementattributes.IsEternal", "false" );
		// Default elements expire after 21600 seconds (six hours) of life or 1800 seconds (thirty
		// minutes) idle; the cacheName region sets its own element attributes with IsEternal true.
		props.setProperty( "jcs.default.elementattributes.MaxLifeSeconds", "21600" );
		props.setProperty( "jcs.default.elementattributes.IdleTime", "1800" );
		props.setProperty( "jcs.default.elementattributes.IsSpool", "true" );
		props.setProperty( "jcs.default.elementattributes.IsRemote", "false" );
		props.setProperty( "jcs.default.elementattributes.IsLateral", "true" );
		// The region is bound to auxiliary DC, not to the auxiliary defined under cacheName's own
		// name.
		props.setProperty( "jcs.region." + cacheName, "DC" );
		props.setProperty( "jcs.region." + cacheName + ".cacheattributes", "org.apache.jcs.engine.CompositeCacheAttributes" );
		props.setProperty( "jcs.region." + cacheName + ".cacheattributes.MaxObjects", "1" );
		props.setProperty( "jcs.region." + cacheName + ".cacheattributes.MemoryCacheName", " org.apache.jcs.engine.memory.lru.LRUMemoryCache" );
		props.setProperty( "jcs.region." + cacheName + ".cacheattributes.UseMemoryShrinker", "true" );
		props.setProperty( "jcs.region." + cacheName + ".cacheattributes.MaxMemoryIdleTimeSeconds", "3600" );
		props.setProperty( "jcs.region." + cacheName + ".cacheattributes.ShrinkerIntervalSeconds", "60" );
		props.setProperty( "jcs.region." + cacheName + ".cacheattributes.MaxSpoolPerRun", "500" );
		props.setProperty( "jcs.region." + cacheName + ".elementattributes", " org.apache.jcs.engine.ElementAttributes" );
		props.setProperty( "jcs.region." + cacheName + ".elementattributes.IsEternal", "true" );
		props.setProperty( "jcs.auxiliary." + cacheName, "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory" );
		props.setProperty( "jcs.auxiliary." + cacheName + ".attributes", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes" );
		props.setProperty( "jcs.auxiliary." + cacheName + ".attributes.DiskPath", auxiliaryDiskPath );
		props.setProperty( "jcs.auxiliary." + cacheName + ".attributes.MaxPurgatorySize", "10000000" );
		props.setProperty( "jcs.auxiliary." + cacheName + ".attributes.MaxKeySize", "1000000" );
		props.setProperty( "jcs.auxiliary." + cacheName + ".attributes.MaxRecycleBinSize", "5000" );
		props.setProperty( "jcs.auxiliary." + cacheName + ".attributes.OptimizeAtRemoveCount", "300000" );
		props.setProperty( "jcs.auxiliary." + cacheName + ".attributes.ShutdownSpoolTimeLimit", "60" );
		props.setProperty( "jcs.auxiliary.DC", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory" );
		props.setProperty( "jcs.auxiliary.DC.attributes", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes" );
		props.setProperty( "jcs.auxiliary.DC.attributes.DiskPath", auxiliaryDiskPath );
		props.setProperty( "jcs.auxiliary.DC.attributes.MaxPurgatorySize", "10000000" );
		props.setProperty( "jcs.auxiliary.DC.attributes.MaxKeySize", "1000000" );
		props.setProperty( "jcs.auxiliary.DC.attributes.MaxRecycleBinSize", "5000" );
		props.setProperty( "jcs.auxiliary.DC.attributes.OptimizeAtRemoveCount", "300000" );
		props.setProperty( "jcs.auxiliary.DC.attributes.ShutdownSpoolTimeLimit", "60" );

		return props;
	}
}
