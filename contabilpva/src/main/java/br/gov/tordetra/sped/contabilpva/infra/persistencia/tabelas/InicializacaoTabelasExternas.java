/*
 * Loads, checks and reloads the external reference tables. getSingleton reads the table
 * configuration from a classpath resource into SistemaTabelas before the instance exists, and
 * every other method works from that configuration. carregarTabelas walks EnumTabelasExternas and
 * sends each entry down one of two paths. tratarComum checks one table and creates its singleton
 * by reflection. tratarDinamica checks every table of a type and points the dynamic singleton at
 * it. After the walk, fourteen combo tables are filled in parallel.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.concorrencia.TaskInitTabela;
import br.gov.tordetra.sped.contabilpva.infra.util.ReflectionUtils;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.ITabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class InicializacaoTabelasExternas {
	
	public static final String AGUARDE_INICIAR_TABELAS_EXTERNAS = "AGUARDE_INICIAR_TABELAS_EXTERNAS";
	public static final String AGUARDE_RECARREGAR_TABELAS = "AGUARDE_RECARREGAR_TABELAS";

	private static InicializacaoTabelasExternas unicaInstancia;
	
    /**
     * The configuration is loaded before the field is assigned. If reading fails, the instance
     * stays null, the error is rethrown as a system error from FabricaExcecao, and the next call
     * tries again.
     */
    public static synchronized InicializacaoTabelasExternas getSingleton() {
        if (unicaInstancia == null) {
            try {
                InputStream is = InicializacaoTabelasExternas.class.getResourceAsStream("/configuracoes/atualizadorTabela.conf.xml");
                SistemaTabelas.carregarConfiguracao(is);
                SistemaTabelas.getTabela(0);
				is.close();
			} catch (ExcecaoLerConfiguracao | IOException e) {
				throw FabricaExcecao.getExcecaoErroSistema(e);
			}
            unicaInstancia = new InicializacaoTabelasExternas();
        }
        return unicaInstancia;
    }
    
	private InicializacaoTabelasExternas() { }
	
    /**
     * Returns false if any table fails its check. Because &= always evaluates its right side,
     * every enum entry is still processed after a failure, and the combo tables load either way.
     * Any exception, including an interrupt while waiting for the combo tasks, is wrapped in
     * ExcecaoLeituraTabelaExterna.
     */
    public boolean carregarTabelas() throws ExcecaoLeituraTabelaExterna {
		boolean tabelaIntegra = true;
		System.out.println("Carregando tabelas...");
		try {
			EnumTabelasExternas[] values = EnumTabelasExternas.values();
			for (EnumTabelasExternas enumTabela : values) {
				
				String codPacote = enumTabela.getPacote().getCod();
				
				// A package code that begins with the Dinamico code goes to tratarDinamica with
				// all tables of its type. Any other code goes to tratarComum for its single table.
				if(!codPacote.startsWith(EnumPacotesTabelasExternas.Dinamico.getCod())) {
					tabelaIntegra &= tratarComum(codPacote, enumTabela);
				} else {
		            List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(enumTabela.getCod());
					tabelaIntegra &= tratarDinamica(enumTabela, tabelas);
				} 
			}
			carregarTabelasCombos();
			return tabelaIntegra;
		} catch (Exception e) {
			throw new ExcecaoLeituraTabelaExterna(MensagensSistema.MSG_ERRO_CARREGAR_TABELAS.getMensagem(), e);
		}
	}

	/**
	 * An inconsistent table is printed and its singleton is not created. Otherwise
	 * obterUnicaInstancia is looked up by exact name with no parameters and invoked with a null
	 * target, so it must be public and static.
	 */
	private boolean tratarComum(String codPacote, EnumTabelasExternas enumTabela) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		boolean tabelaIntegra;
		Tabela tabela = SistemaTabelas.getTabela(codPacote, enumTabela.getCod());
		tabelaIntegra = SistemaTabelas.verificarIntegridade(tabela);
		if(!tabelaIntegra) {
			System.out.println("[INCONSISTENTE] " + enumTabela.getPacote().getCod() + "." + enumTabela.getCod());
			return tabelaIntegra;
		}
        Method metodoSingleton = enumTabela.getClasseDaTabela().getMethod("obterUnicaInstancia", ReflectionUtils.ARRAY_CLASS_ZERO_LENGTH);
        metodoSingleton.invoke(null, ReflectionUtils.ARRAY_OBJECT_ZERO_LENGTH);
        return tabelaIntegra;
	}

	/**
	 * Stops at the first inconsistent table and returns false, but tables before it have already
	 * been applied; an empty list returns true. The singleton gets each table as its target only
	 * when the class extends TabelaExternaDinamicaRegistroBalanco directly. With several
	 * consistent tables, the last one stays as the target.
	 */
	private boolean tratarDinamica(EnumTabelasExternas enumTabela, List<Tabela> tabelas) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		boolean tabelaIntegra = true;
        for(Tabela t : tabelas){
			Class<? extends TabelaExternaDinamicaRegistroBalanco> classTabelaExterna = enumTabela.getClasseDaTabela();

            if (!SistemaTabelas.verificarIntegridade(t)) {
            	tabelaIntegra = false;
            	System.out.println("[INCONSISTENTE]:" + enumTabela);
            	break;
            }

            Method metodoGetSingleton = classTabelaExterna.getMethod("getSingleton", ReflectionUtils.ARRAY_CLASS_ZERO_LENGTH);
            if(TabelaExternaDinamicaRegistroBalanco.class.equals(classTabelaExterna.getSuperclass())) {
	            TabelaExternaDinamicaRegistroBalanco tabelaDin = (TabelaExternaDinamicaRegistroBalanco) metodoGetSingleton.invoke(null, ReflectionUtils.ARRAY_OBJECT_ZERO_LENGTH);
	            tabelaDin.setTabelaAlvo(t);
            }
        }
		return tabelaIntegra;
    }
	
	/**
	 * A null list does nothing. tabelasRecarregadas records reloaded classes, so a table type
	 * found in several packages reloads once, and codes with no mapped table are skipped. The
	 * combo tables reload after each package, so they reload once per package.
	 */
	@Aguarde(tituloAcao="Recarregando tabelas...",		
			 tituloJanela="Aguarde...", 
			 identificador=AGUARDE_RECARREGAR_TABELAS)
	public void recarregarTabelasAtualizadas(List<Pacote> pacotesAtualizados) throws ExcecaoLeituraTabelaExterna {
		
		if(pacotesAtualizados==null)
			return;

		Set<Class<? extends ITabelaExterna>> tabelasRecarregadas = new HashSet<>();
		
		for(Pacote pacoteAtualizado : pacotesAtualizados) {
			List<Tabela> tabelasAtualizadas = pacoteAtualizado.getTabelas();
			for(Tabela tabelaAtualizada : tabelasAtualizadas) {
				ITabelaExterna tabela = EnumTabelasExternas.getTabelaExterna(tabelaAtualizada.getCodTipo());
				if(tabela==null) continue;
				if(!tabelasRecarregadas.contains(tabela.getClass())) {
					tabela.recarregar();
					tabelasRecarregadas.add(tabela.getClass());
				}
			}
			recarregarTabelasCombos();
		}
	}

	/**
	 * Runs fourteen initialisation tasks on four threads, then shuts the pool and blocks until
	 * they finish or five minutes pass.
	 */
	private void carregarTabelasCombos() throws InterruptedException {

		ExecutorService executorService = Executors.newFixedThreadPool(4);
		
		executorService.execute(new TaskInitTabela(TabelaDinamicaL100AL300A.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaL100BL300B.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaL100CL300C.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaP100P150.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaS100S150.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaU100AU150A.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaU100BU150B.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaU100CU150C.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaU100DU150D.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaU100EU150E.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaP100BP150B.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaL100AL300AL300R.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaP100BP150BP150R.class));
		executorService.execute(new TaskInitTabela(TabelaDinamicaP100P150P150R.class));
		
		executorService.shutdown();
		executorService.awaitTermination( 5, TimeUnit.MINUTES);
		
	}	
		
	/**
	 * Reloads the same fourteen combo tables one after another on the calling thread, stopping at
	 * the first exception.
	 */
	private void recarregarTabelasCombos() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia  {
		TabelaDinamicaL100AL300A.getSingleton().recarregar();
		TabelaDinamicaL100BL300B.getSingleton().recarregar();
		TabelaDinamicaL100CL300C.getSingleton().recarregar();
		TabelaDinamicaP100P150.getSingleton().recarregar();
		TabelaDinamicaS100S150.getSingleton().recarregar();
		TabelaDinamicaU100AU150A.getSingleton().recarregar();
		TabelaDinamicaU100BU150B.getSingleton().recarregar();
		TabelaDinamicaU100CU150C.getSingleton().recarregar();
		TabelaDinamicaU100DU150D.getSingleton().recarregar();
		TabelaDinamicaU100EU150E.getSingleton().recarregar();
		TabelaDinamicaP100BP150B.getSingleton().recarregar();
		TabelaDinamicaL100AL300AL300R.getSingleton().recarregar();
		TabelaDinamicaP100BP150BP150R.getSingleton().recarregar();
		TabelaDinamicaP100P150P150R.getSingleton().recarregar();

	}

	/**
	 * Repeats the checks of carregarTabelas without creating singletons. After a failure, later
	 * enum entries are skipped, but the remaining tables of a dynamic type already under check are
	 * still checked and printed.
	 */
	public boolean verificarIntegridadeTabelas(){
		boolean tabelasOk = true;
		List<EnumTabelasExternas> values = Arrays.asList(EnumTabelasExternas.values());
		for (EnumTabelasExternas enumTabela : values) {
			String codPacote = enumTabela.getPacote().getCod();
			if(tabelasOk && !codPacote.startsWith(EnumPacotesTabelasExternas.Dinamico.getCod())) {
				Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
				if (!SistemaTabelas.verificarIntegridade(tabela)) {
					System.out.println("[INCONSISTENTE] " + enumTabela.getPacote().getCod() + "." + enumTabela.getCod());
					 tabelasOk = false;
				}
			}
			if(tabelasOk && codPacote.startsWith(EnumPacotesTabelasExternas.Dinamico.getCod())) {
		        List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(enumTabela.getCod());
		        for (Tabela t : tabelas) {
					if (!SistemaTabelas.verificarIntegridade(t)) {
						System.out.println("[INCONSISTENTE] " + enumTabela.getPacote().getCod() + "." + enumTabela.getCod());
						 tabelasOk = false;
					}
		        }
			}
		}
		return tabelasOk;	
	}
}
