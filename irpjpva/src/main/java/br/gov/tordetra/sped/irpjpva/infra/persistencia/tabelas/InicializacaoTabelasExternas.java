package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerConfiguracao;
import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.concorrencia.TaskInitTabela;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.concorrencia.TaskInitTabelaExterna;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.concorrencia.TaskInitTabelaExternaAnos;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.concorrencia.TaskVerifyTabelaExterna;
import br.gov.tordetra.sped.irpjpva.infra.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Carrega tabelas externas
 */
public class InicializacaoTabelasExternas {

    public static final String AGUARDE_INICIAR_TABELAS_EXTERNAS = "AGUARDE_INICIAR_TABELAS_EXTERNAS";
    public static final String AGUARDE_RECARREGAR_TABELAS = "AGUARDE_RECARREGAR_TABELAS";
    public static final String AGUARDE_RECARREGAR_TABELAS_INTER_VALIDACAO = "AGUARDE_RECARREGAR_TABELAS_INTER_VALIDACAO";
    /**
     * Size of each pool. carregarTabelas creates four such pools at once, so up to 16 threads can
     * be live during a load.
     */
    private static final int N_THREADS = 4;
    /**
     * Assigned only inside getSingleton, and only after the configuration read has returned
     * without an exception. It is never set back to null.
     */
    private static InicializacaoTabelasExternas unicaInstancia;

    /**
     * Synchronized so that only one thread loads the configuration and creates the instance. If
     * reading the configuration fails, no instance is stored, so the next call tries again. The
     * configuration is always loaded before the first instance exists, so instance methods can
     * rely on SistemaTabelas being configured.
     */
    public static synchronized InicializacaoTabelasExternas getSingleton() {
        if (unicaInstancia == null) {
            try {
                // The leading "/" makes the path absolute, so it is resolved from the classpath
                // root and not from this class's package.
                InputStream is = InicializacaoTabelasExternas.class
                        .getResourceAsStream("/configuracoes/atualizadorTabela.conf.xml");
                SistemaTabelas.carregarConfiguracao(is);
            } catch (ExcecaoLerConfiguracao e) {
                // getSingleton declares no checked exception, so whatever FabricaExcecao returns
                // here must be unchecked. Callers therefore get no compile-time prompt to handle a
                // configuration failure.
                throw FabricaExcecao.getExcecaoErroSistema(e);
            }
            unicaInstancia = new InicializacaoTabelasExternas();
        }

        return unicaInstancia;
    }
    /**
     * A synchronized set because the reload path adds to it while other threads may read it
     * through the registry.
     */
    private Set<String> anos = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Private, so getSingleton is the only way to get an instance, and it reads the configuration
     * first.
     */
    private InicializacaoTabelasExternas() {

    }

    public List<EnumTabelasExternas> carregarTabelas() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
        // Passing null makes the overload below pick the newest year found in the dynamic package
        // codes.
        return carregarTabelas(null);
    }

    /**
     * Loads every external table in three phases and returns the enum entries whose tasks reported
     * an inconsistency. A null anoPacote means "use the newest year found among the dynamic
     * packages". Any checked or unchecked failure is rethrown as a RuntimeException carrying the
     * handler's message, so callers never see the declared checked exceptions from this body.
     */
    public List<EnumTabelasExternas> carregarTabelas(Integer anoPacote) throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        // There are four separate pools: the first runs the local, global and dynamic tables, the
        // second runs the rules tables, and the last two run the two combo groups. They are
        // created before the try, so the finally block can always reach them.
        ExecutorService executorService = Executors.newFixedThreadPool(N_THREADS);
        ExecutorService executorServiceRegras = Executors.newFixedThreadPool(N_THREADS);
        ExecutorService executorServiceCombos = Executors.newFixedThreadPool(N_THREADS);
        ExecutorService executorServiceCombosRegras = Executors.newFixedThreadPool(N_THREADS);

        // invokeAll returns its futures in the order the tasks were queued. Entries therefore land
        // here in queue order: local ones first, then dynamic, then rules.
        List<EnumTabelasExternas> enumTabelasInconsistentes = new ArrayList<EnumTabelasExternas>();
        // Each queued task returns the enum entry of a table it found inconsistent, or null when
        // the table loaded cleanly.
        List<Callable<EnumTabelasExternas>> filaexecucao = new ArrayList<Callable<EnumTabelasExternas>>();
        try {

            // This call comes before anos is cleared. If it throws, the year set from the previous
            // load is left as it was, and the load fails through the catch block.
            SistemaTabelas.getTabela(0);
            // The set is shared with the registry entry below and with
            // recarregarTabelasAtualizadas. It is cleared first so that years from a previous load
            // do not linger.
            anos.clear();

            // Every existing table is scanned, not every package. A package with several tables
            // therefore offers its year several times, and the set keeps one copy.
            List<Tabela> tabelas = SistemaTabelas.getTabelasExistentes();
            // ultimoAno stays 0 when no dynamic package exists. In that case a null anoPacote
            // becomes 0 below.
            int ultimoAno = 0;
            for (Tabela tabelaExistente : tabelas) {
                // A table with no parent package, or a package with a null code, throws
                // NullPointerException here and aborts the whole load through the catch block.
                String codPacote = tabelaExistente.getPacotePai().getCod();

                // This is a prefix match, so any package code that begins with the dynamic code
                // counts, whatever follows it.
                if (codPacote.startsWith(EnumPacotesTabelasExternas.DINAMICO.getCod())) {
                    // The year is taken as the last four characters of the package code. For
                    // example, a code ending in "2021" yields "2021". A code shorter than four
                    // characters throws here, and a non-numeric tail makes parseInt below throw.
                    // Either error surfaces as the RuntimeException from the catch block.
                    String ano = codPacote.substring(codPacote.length() - 4);
                    anos.add(ano);
                    // Worked example: dynamic package codes ending in "2021", "2023" and "2022"
                    // leave anos as {2021, 2022, 2023} and ultimoAno as 2023, whatever order the
                    // tables come in.
                    if (ultimoAno < Integer.parseInt(ano)) {
                        ultimoAno = Integer.parseInt(ano);
                    }
                }
            }

            // Published before any task is queued. When no dynamic package exists, an empty set is
            // published.
            Registry.getInstance().set("anosTabelasDinamicas", anos);

            // Local and global tables are queued first, so any of them found inconsistent appear
            // first in the returned list.
            enfileirarPacoteLocalGlobalLocal(filaexecucao);

            if (anoPacote == null) {
                // Example: with packages for 2022 and 2023 and a null argument, all four classes
                // receive 2023. An explicit anoPacote is used as given, even if no package of that
                // year was found in the loop above.
                anoPacote = ultimoAno;
            }

            // The chosen year and the special-situation flag are pushed into static state here,
            // after the local tasks are queued but before invokeAll runs anything. Every queued
            // task, including the local ones, therefore starts only after these values are set.
            // Moving these calls after invokeAll would let the dynamic tasks run with the previous
            // year.
            TabelaExternaDinamicaRegistroBalanco.setAnoPacote(anoPacote);
            TabelaExternaDinamicaRegistro.setAnoPacote(anoPacote);
            TabelaExternaDinamicaRegras.setAnoPacote(anoPacote);
            TabelaRegistrosRegrasGerais.setAnoPacote(anoPacote);

            // Each load puts the flag back to false on all four classes, so a value set elsewhere
            // before the load does not carry over into it.
            TabelaExternaDinamicaRegistroBalanco.setSituacaoEspecial(false);
            TabelaExternaDinamicaRegistro.setSituacaoEspecial(false);
            TabelaExternaDinamicaRegras.setSituacaoEspecial(false);
            TabelaRegistrosRegrasGerais.setSituacaoEspecial(false);

            // The dynamic tasks are appended after the local ones in the same list, so both groups
            // share the first invokeAll and the same four threads.
            enfileirarPacoteDinamico(filaexecucao);

            // invokeAll blocks until every queued task has finished or failed. This guarantees the
            // whole first phase (local, global and dynamic tables) is complete before the rules
            // phase below is queued. Merging both lists into one call would lose that ordering.
            List<Future<EnumTabelasExternas>> futures = executorService.invokeAll(filaexecucao);

            for (Future<EnumTabelasExternas> futureTabelaInconsistente : futures) {
                // get() rethrows a task failure wrapped in ExecutionException. That aborts the
                // loop and is turned into the RuntimeException in the catch block, so one failing
                // table stops the whole load. A null result means the table loaded without
                // inconsistency and is not listed.
                EnumTabelasExternas enumTabelasinconsistente = futureTabelaInconsistente.get();

                if (enumTabelasinconsistente != null) {
                    enumTabelasInconsistentes.add(enumTabelasinconsistente);
                }

            }

            // A fresh list is used so the first-phase tasks are not submitted a second time.
            filaexecucao = new ArrayList<Callable<EnumTabelasExternas>>();

            // Only rules-table tasks go into this second queue. It is built after the first
            // phase's results have all been read.
            enfileirarPacoteDinamicoRegras(filaexecucao);

            // The rules tables run on their own pool and only after the dynamic tables above are
            // done. This phase also blocks until every task completes.
            List<Future<EnumTabelasExternas>> futuresRegras = executorServiceRegras.invokeAll(filaexecucao);

            for (Future<EnumTabelasExternas> futureTabelaInconsistente : futuresRegras) {
                // The handling matches the first phase. A failed task makes get throw
                // ExecutionException and stops the load, and a null result is left out of the
                // list.
                EnumTabelasExternas enumTabelasinconsistente = futureTabelaInconsistente.get();

                if (enumTabelasinconsistente != null) {
                    enumTabelasInconsistentes.add(enumTabelasinconsistente);
                }

            }

            // The combo tasks are fire-and-forget: execute() returns at once and their results and
            // exceptions are never collected into the returned list. They are only waited for by
            // the shutdown and awaitTermination calls in the finally block, so the method does not
            // return until they finish or the timeout expires.
            carregarTabelasCombosJeK(executorServiceCombos);
            // The rules combo group has a pool of its own, so its tasks can run at the same time
            // as the first combo group.
            carregarTabelasCombosJeKRegras(executorServiceCombosRegras);

            // The list is chosen as the return value before the finally block runs. The caller
            // gets it only after the four pools have stopped or their waits have timed out. An
            // empty list means no queued task reported an inconsistency.
            return enumTabelasInconsistentes;
        } catch (Exception e) {
            // Interruptions of invokeAll, ExecutionException from get, and failures in the year
            // scan or the setters all end up here.
            e.printStackTrace();
            // The original exception is kept as the cause, so a caller can still reach it through
            // getCause even though the message comes from the handler.
            throw new RuntimeException(TratadorExcecao.getSingleton().extrairMensagem(e), e);
        } finally {

            // All four pools are shut down on both the success and the failure path, so their
            // threads do not outlive the call. Each awaitTermination waits up to 5 minutes, one
            // pool after another. An interrupt during these waits is printed and not propagated.
            executorService.shutdown();
            executorServiceRegras.shutdown();
            executorServiceCombos.shutdown();
            executorServiceCombosRegras.shutdown();
            try {
                // The four waits run in order, so in the worst case this block waits 20 minutes. A
                // timed-out wait does not stop tasks that are still running. An interrupt during
                // the first wait skips the other three, because all four share this try.
                executorService.awaitTermination(5, TimeUnit.MINUTES);
                executorServiceRegras.awaitTermination(5, TimeUnit.MINUTES);
                executorServiceCombos.awaitTermination(5, TimeUnit.MINUTES);
                executorServiceCombosRegras.awaitTermination(5, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Entry point for the first load. It checks for an empty table folder, then loads with the
     * newest year because carregarTabelas is called without an argument.
     */
    public void iniciarTabelasExternas() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {

        // When no table exists, nothing is loaded. The year set, the Registry entry and the static
        // year of the dynamic classes stay as they were.
        if (isPastaTabelasExternasVazia()) {
            // The method returns normally after the warning, so a caller cannot tell this case
            // from a successful load by an exception.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
                    "A pasta de tabelas externas está vazia.\nPor favor execute a atualização das tabelas.");
            return;
        }

        // Exceptions from the load arrive as a RuntimeException and are not caught here.
        List<EnumTabelasExternas> enumTabelasInconsistentes = carregarTabelas();

        if (!enumTabelasInconsistentes.isEmpty() && !VariaveisAmbiente.isDesenvolvimento()) {
            StringBuilder msgErro = new StringBuilder();
            msgErro.append(MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS_REINSTALAR.getMensagem());
        }

    }

    /**
     * Verifica a integridade das tabelas externas
     *
     * @return boolean
     */
    public boolean verificarIntegridadeTabelas() {

        // Starts true and is ANDed with each task result. It ends true only if no task returned
        // false and no exception was caught.
        Boolean Resultado = true;
        // Returns before any pool is created, so development runs start no verification threads.
        if (VariaveisAmbiente.isDesenvolvimento())
            return true;

        // Se for versão gerencial, não verifica a integridade das tabelas.
        Boolean isGerencial = (Boolean) br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry.getInstance().get(
                "GERENCIAL");
        // A missing GERENCIAL entry counts as false, so the check goes ahead.
        if (isGerencial != null && isGerencial.booleanValue())
            return true;

        // TESTA A INTEGRIDADE DE TODAS AS TABELAS DO SISTEMA.
        ExecutorService executor = Executors.newFixedThreadPool(N_THREADS);
        // Each task yields TRUE, FALSE or null for its table, and null results are skipped when
        // the answers are combined.
        List<Callable<Boolean>> filaexecucao = new ArrayList<Callable<Boolean>>();

        // A dynamic enum entry can exist in several yearly packages, so one verification task is
        // queued for each table of that type. Other entries are looked up once by package and
        // code.
        for (EnumTabelasExternas enumTabela : EnumTabelasExternas.values()) {
            if (enumTabela.getPacote().getCod().startsWith(EnumPacotesTabelasExternas.DINAMICO.getCod())) {
                // Example: a dynamic type present in both the 2022 and 2023 packages gives two
                // tasks for the same enum entry, one for each Tabela.
                List<Tabela> tabelasDinamicas = SistemaTabelas.getTabelasPorTipo(enumTabela.getCod());
                for (Tabela tabelaDin : tabelasDinamicas) {
                    filaexecucao.add(new TaskVerifyTabelaExterna(enumTabela, tabelaDin));
                }
            } else {
                // Non-dynamic entries are looked up by exact package and code, so exactly one task
                // is queued for each of them.
                Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
                filaexecucao.add(new TaskVerifyTabelaExterna(enumTabela, tabela));
            }
        }

        try {
            // invokeAll blocks until every verification task has ended, so every future is
            // complete when the loop below reads it.
            List<Future<Boolean>> futures = executor.invokeAll(filaexecucao);
            for (Future<Boolean> futureTabelaInconsistente : futures) {
                // A task that threw makes get throw ExecutionException. That jumps to the catch
                // below and leaves the remaining futures unread.
                Boolean res = futureTabelaInconsistente.get();

                if (res != null) {
                    // The non-short-circuit & is used so every future is still read, and therefore
                    // every task is awaited, even after a false result.
                    Resultado = Resultado & res;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an interrupt while waiting, makes the whole check report
            // false, even when the results read so far were true.
            Resultado = false;
            try {
                throw new ExcecaoLeituraTabelaExterna(
                        br.gov.tordetra.comum.infra.mensagem.MensagensSistema.MSG_ERRO_INTEGRIDADE_TABELAS,
                        new String[0]);
            } catch (ExcecaoLeituraTabelaExterna e1) {
                e1.printStackTrace();
            }
        } finally {

            // The pool is always shut down, and the method waits up to 5 minutes for it to stop
            // before returning.
            executor.shutdown();
            try {
                // On the normal path invokeAll has already waited for every task, so the pool has
                // no work left when shutdown is called.
                executor.awaitTermination(5, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        // Returns true in development or gerencial mode. Returns false after any caught exception.
        // Otherwise returns the AND of all non-null task results, which stays true when no task
        // was queued.
        return Resultado;
    }

    /**
     * Reloads each given table on the calling thread, in list order, and skips null entries. The
     * list itself must not be null, or the for loop throws NullPointerException.
     */
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Validando Tabelas Externas", identificador = AGUARDE_RECARREGAR_TABELAS_INTER_VALIDACAO)
    public void recarregarTabelas(List<TabelaExterna> tabelas) throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        for (TabelaExterna tabela : tabelas) {
            if (tabela != null) {
                // A reload that throws ends the loop, so the tables after it in the list are not
                // reloaded.
                tabela.recarregar();
            }
        }
    }

    /**
     * Handles packages delivered by an update. It adds their years to the shared set and reloads
     * each affected TabelaExterna class at most once per call.
     */
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Recarregando tabelas...", identificador = AGUARDE_RECARREGAR_TABELAS)
    public void recarregarTabelasAtualizadas(List<Pacote> pacotesAtualizados) throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        // A null list is a no-op. An empty list also does nothing, but the registry entry is then
        // not refreshed.
        if (pacotesAtualizados == null) {
            return;
        }

        // Used as a set of class names. Only the keys are checked, and each value is an empty
        // string.
        Map<String, String> tabelasRecarregadas = new HashMap<>();

        for (Pacote pacoteAtualizado : pacotesAtualizados) {
            // A package that returns a null table list makes the loop below throw
            // NullPointerException.
            List<Tabela> tabelasAtualizadas = pacoteAtualizado.getTabelas();

            // A package with a null code skips the year step, but its tables are still reloaded.
            // This path uses the third underscore token, while carregarTabelas uses the last four
            // characters. The two give the same year only when the code ends with that
            // four-character token.
            if (pacoteAtualizado.getCod() != null
                    && pacoteAtualizado.getCod().startsWith(EnumPacotesTabelasExternas.DINAMICO.getCod())) {
                // The year is the third "_"-separated token of the package code. For example, a
                // code of the form A_B_2022 gives "2022". A code with fewer than three tokens
                // throws ArrayIndexOutOfBoundsException, which is not caught in this method.
                anos.add(pacoteAtualizado.getCod().split("_")[2]);
            }

            for (Tabela tabelaAtualizada : tabelasAtualizadas) {
                // The updated table's type code is mapped to its TabelaExterna. Types for which
                // null comes back are ignored below.
                TabelaExterna tabela = EnumTabelasExternas.getTabelaExterna(tabelaAtualizada.getCodTipo());

                // Updated tables with no mapped TabelaExterna are skipped without an error or a
                // message.
                if (tabela != null) {

                    // Several updated packages, for instance the same table type in different
                    // years, can map to the same TabelaExterna class. Keying on the class name
                    // makes each class reload only once per call.
                    if (!tabelasRecarregadas.containsKey(tabela.getClass().getName())) {

                        String ano = "";

                        try {
                            ano = tabelaAtualizada.getPacotePai().getCod().split("_")[2];
                            Integer.parseInt(ano);
                        } catch (Exception e) {
                            ano = "0000";
                        }

                        // The class name is recorded only after recarregar returns. If the reload
                        // throws, the method stops and the remaining packages are not processed.
                        tabela.recarregar();
                        tabelasRecarregadas.put(tabela.getClass().getName(), "");
                    }

                }
            }

            // The year set is republished after each package, so the registry reflects every year
            // seen so far even if a later package fails.
            Registry.getInstance().set("anosTabelasDinamicas", anos);
        }
    }

    /**
     * Each combo table is built on the given pool without waiting. The caller must shut the pool
     * down and await it, or these tables may still be loading when it continues.
     */
    private void carregarTabelasCombosJeK(ExecutorService executor) throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        // Seventeen combo tables are submitted here, each wrapped in a TaskInitTabela built from
        // its class. Because execute is used, an exception inside one of them stays on its pool
        // thread and never reaches carregarTabelas.
        executor.execute(new TaskInitTabela(TabelaDinamicaL100AL300A.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaL100AL300AL300R.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaL100BL300B.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaL100CL300C.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaL300AL300R.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaP100_P150.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaP100P150P150R.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaP100B_P150B.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaP150P150R.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaS100S150.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaU100AU150A.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaU100BU150B.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaU100CU150C.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaU100DU150D.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaU100EU150E.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaM300AM300R.class));
        executor.execute(new TaskInitTabela(TabelaDinamicaM350AM350R.class));
    }

    /**
     * One task is queued per entry of EnumTabelasExternasCombosRegras, so adding an enum constant
     * is enough to have its table loaded.
     */
    private void carregarTabelasCombosJeKRegras(ExecutorService executor) throws ExcecaoLeituraTabelaExterna,
            ExcecaoAcessoPersistencia {
        // Tasks are submitted in the enum's declaration order. Removing a constant likewise stops
        // its table from being loaded here.
        for (EnumTabelasExternasCombosRegras tabela : EnumTabelasExternasCombosRegras.values()) {
            executor.execute(new TaskInitTabela(tabela.getClasseDaTabela()));
        }
    }

    /**
     * Dynamic per-year tables. They run in the first phase, after the year has been set, and
     * before any of the rules tables below.
     */
    private void enfileirarPacoteDinamico(List<Callable<EnumTabelasExternas>> filaexecucao) {
        // Each entry pairs an enum constant with the class that holds its table, using the
        // year-aware TaskInitTabelaExternaAnos. The local package uses TaskInitTabelaExterna
        // instead.
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L100A,
                TabelaDinamicaL100A.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L100B,
                TabelaDinamicaL100B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L100C,
                TabelaDinamicaL100C.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L300A,
                TabelaDinamicaL300A.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L300B,
                TabelaDinamicaL300B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L300C,
                TabelaDinamicaL300C.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L300R,
                TabelaDinamicaL300R.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P100,
                TabelaDinamicaP100.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P150,
                TabelaDinamicaP150.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P150R,
                TabelaDinamicaP150R.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P100B,
                TabelaDinamicaP100B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P150B,
                TabelaDinamicaP150B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_S100,
                TabelaDinamicaS100.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_S150,
                TabelaDinamicaS150.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100A,
                TabelaDinamicaU100A.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100B,
                TabelaDinamicaU100B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100C,
                TabelaDinamicaU100C.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100D,
                TabelaDinamicaU100D.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100E,
                TabelaDinamicaU100E.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150A,
                TabelaDinamicaU150A.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150B,
                TabelaDinamicaU150B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150C,
                TabelaDinamicaU150C.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150D,
                TabelaDinamicaU150D.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150E,
                TabelaDinamicaU150E.class));
        // In the M300 and M350 groups, each letter table and its M010 variant are queued as
        // separate entries, each with its own enum constant and class.
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_A,
                TabelaDinamicaM300_A.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_A_M010,
                TabelaDinamicaM300_A_M010.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_B,
                TabelaDinamicaM300_B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_B_M010,
                TabelaDinamicaM300_B_M010.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_C,
                TabelaDinamicaM300_C.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_C_M010,
                TabelaDinamicaM300_C_M010.class));
        // The enum constant M300_R pairs with class TabelaDinamicaM300R, so the constant and class
        // names do not match one to one. Each pairing must be written out here by hand.
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_R,
                TabelaDinamicaM300R.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_A,
                TabelaDinamicaM350_A.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_A_M010,
                TabelaDinamicaM350_A_M010.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_B,
                TabelaDinamicaM350_B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_B_M010,
                TabelaDinamicaM350_B_M010.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_C,
                TabelaDinamicaM350_C.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_C_M010,
                TabelaDinamicaM350_C_M010.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_R,
                TabelaDinamicaM350R.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L210, TabelaDinamicaL210.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P130, TabelaDinamicaP130.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N500, TabelaDinamicaN500.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N600, TabelaDinamicaN600.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N610, TabelaDinamicaN610.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N620, TabelaDinamicaN620.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N630_A,
                TabelaDinamicaN630_A.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N630_B,
                TabelaDinamicaN630_B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N630_C,
                TabelaDinamicaN630_C.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N650, TabelaDinamicaN650.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N660, TabelaDinamicaN660.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N670, TabelaDinamicaN670.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P200, TabelaDinamicaP200.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P230, TabelaDinamicaP230.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P300, TabelaDinamicaP300.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P400, TabelaDinamicaP400.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P500, TabelaDinamicaP500.class));
        // S200, S300, S500 and S700 are loaded in this first phase, but
        // enfileirarPacoteDinamicoRegras queues no rules table for them.
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_S200, TabelaDinamicaS200.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_S300, TabelaDinamicaS300.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_S500, TabelaDinamicaS500.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_S700, TabelaDinamicaS700.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_T120, TabelaDinamicaT120.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_T150, TabelaDinamicaT150.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_T170, TabelaDinamicaT170.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_T181, TabelaDinamicaT181.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U180, TabelaDinamicaU180.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U182, TabelaDinamicaU182.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X291, TabelaDinamicaX291.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X292, TabelaDinamicaX292.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X360, TabelaDinamicaX360.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X366, TabelaDinamicaX366.class));
        // The X375 letter constants use an underscore, while their classes, such as
        // TabelaDinamicaX375A, do not.
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_A,
                TabelaDinamicaX375A.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_B,
                TabelaDinamicaX375B.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_C,
                TabelaDinamicaX375C.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_D,
                TabelaDinamicaX375D.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_E,
                TabelaDinamicaX375E.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X390, TabelaDinamicaX390.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X400, TabelaDinamicaX400.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X451, TabelaDinamicaX451.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X460, TabelaDinamicaX460.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X470, TabelaDinamicaX470.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X480, TabelaDinamicaX480.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X490, TabelaDinamicaX490.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X500, TabelaDinamicaX500.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X510, TabelaDinamicaX510.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_Y681, TabelaDinamicaY681.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_Y750, TabelaDinamicaY750.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_V100, TabelaDinamicaV100.class));
    }

    /**
     * Rules tables. They run only after every task from enfileirarPacoteDinamico and the local
     * package has finished.
     */
    private void enfileirarPacoteDinamicoRegras(List<Callable<EnumTabelasExternas>> filaexecucao) {
        // The general-rules table is queued first in this phase, and it is the only entry here
        // with no counterpart in enfileirarPacoteDinamico. Every other rules entry matches a
        // dynamic table queued in the first phase. The dynamic list also has entries with no rules
        // table, such as the M010 variants and S200 to S700.
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_REGISTROS_REGRAS_GERAIS,
                TabelaRegistrosRegrasGerais.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L100A_REGRAS,
                TabelaDinamicaL100ARegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L100B_REGRAS,
                TabelaDinamicaL100BRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L100C_REGRAS,
                TabelaDinamicaL100CRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L300A_REGRAS,
                TabelaDinamicaL300ARegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L300B_REGRAS,
                TabelaDinamicaL300BRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L300C_REGRAS,
                TabelaDinamicaL300CRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L300R_REGRAS,
                TabelaDinamicaL300RRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P100_REGRAS,
                TabelaDinamicaP100Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P150_REGRAS,
                TabelaDinamicaP150Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P150R_REGRAS,
                TabelaDinamicaP150RRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P100B_REGRAS,
                TabelaDinamicaP100BRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P150B_REGRAS,
                TabelaDinamicaP150BRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_S100_REGRAS,
                TabelaDinamicaS100Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_S150_REGRAS,
                TabelaDinamicaS150Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100A_REGRAS,
                TabelaDinamicaU100ARegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100B_REGRAS,
                TabelaDinamicaU100BRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100C_REGRAS,
                TabelaDinamicaU100CRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100D_REGRAS,
                TabelaDinamicaU100DRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U100E_REGRAS,
                TabelaDinamicaU100ERegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150A_REGRAS,
                TabelaDinamicaU150ARegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150B_REGRAS,
                TabelaDinamicaU150BRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150C_REGRAS,
                TabelaDinamicaU150CRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150D_REGRAS,
                TabelaDinamicaU150DRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U150E_REGRAS,
                TabelaDinamicaU150ERegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_A_REGRAS,
                TabelaDinamicaM300_ARegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_B_REGRAS,
                TabelaDinamicaM300_BRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_C_REGRAS,
                TabelaDinamicaM300_CRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M300_R_REGRAS,
                TabelaDinamicaM300RRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_A_REGRAS,
                TabelaDinamicaM350_ARegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_B_REGRAS,
                TabelaDinamicaM350_BRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_C_REGRAS,
                TabelaDinamicaM350_CRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_M350_R_REGRAS,
                TabelaDinamicaM350RRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_L210_REGRAS,
                TabelaDinamicaL210Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P130_REGRAS,
                TabelaDinamicaP130Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N500_REGRAS,
                TabelaDinamicaN500Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N600_REGRAS,
                TabelaDinamicaN600Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N610_REGRAS,
                TabelaDinamicaN610Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N620_REGRAS,
                TabelaDinamicaN620Regras.class));
        // The N630 rules classes keep an underscore before Regras, unlike most rules classes in
        // this list.
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N630_A_REGRAS,
                TabelaDinamicaN630_A_Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N630_B_REGRAS,
                TabelaDinamicaN630_B_Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N630_C_REGRAS,
                TabelaDinamicaN630_C_Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N650_REGRAS,
                TabelaDinamicaN650Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N660_REGRAS,
                TabelaDinamicaN660Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_N670_REGRAS,
                TabelaDinamicaN670Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P200_REGRAS,
                TabelaDinamicaP200Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P230_REGRAS,
                TabelaDinamicaP230Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P300_REGRAS,
                TabelaDinamicaP300Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P400_REGRAS,
                TabelaDinamicaP400Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_P500_REGRAS,
                TabelaDinamicaP500Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_T120_REGRAS,
                TabelaDinamicaT120Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_T150_REGRAS,
                TabelaDinamicaT150Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_T170_REGRAS,
                TabelaDinamicaT170Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_T181_REGRAS,
                TabelaDinamicaT181Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U180_REGRAS,
                TabelaDinamicaU180Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_U182_REGRAS,
                TabelaDinamicaU182Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X291_REGRAS,
                TabelaDinamicaX291Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X292_REGRAS,
                TabelaDinamicaX292Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X360_REGRAS,
                TabelaDinamicaX360Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X366_REGRAS,
                TabelaDinamicaX366Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_A_REGRAS,
                TabelaDinamicaX375ARegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_B_REGRAS,
                TabelaDinamicaX375BRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_C_REGRAS,
                TabelaDinamicaX375CRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_D_REGRAS,
                TabelaDinamicaX375DRegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X375_E_REGRAS,
                TabelaDinamicaX375ERegras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X390_REGRAS,
                TabelaDinamicaX390Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X400_REGRAS,
                TabelaDinamicaX400Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X451_REGRAS,
                TabelaDinamicaX451Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X460_REGRAS,
                TabelaDinamicaX460Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X470_REGRAS,
                TabelaDinamicaX470Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X480_REGRAS,
                TabelaDinamicaX480Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X490_REGRAS,
                TabelaDinamicaX490Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X500_REGRAS,
                TabelaDinamicaX500Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_X510_REGRAS,
                TabelaDinamicaX510Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_Y681_REGRAS,
                TabelaDinamicaY681Regras.class));
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_Y750_REGRAS,
                TabelaDinamicaY750Regras.class));
        // V100 rules comes last, matching the position of V100 at the end of the dynamic list.
        filaexecucao.add(new TaskInitTabelaExternaAnos(EnumTabelasExternas.TABELA_DINAMICA_V100_REGRAS,
                TabelaDinamicaV100Regras.class));
    }

    /**
     * Tables not tied to a year. They are queued first but share the same invokeAll as the dynamic
     * tables, so they finish within the first phase.
     */
    private void enfileirarPacoteLocalGlobalLocal(List<Callable<EnumTabelasExternas>> filaexecucao) {
        // Every entry in this method uses TaskInitTabelaExterna, which receives no year. These
        // tables are the same whatever year the load selects.
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_VERSAO_LEIAUTE, TabelaVersaoLeiaute.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_MUNICIPIOS, TabelaMunicipios.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_PAIS_SISCOMEX, TabelaPaisSiscomex.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_EFD_FINANCEIRA_PAISES,
                TabelaEfdfinanceiraPaises.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_ALIQUOTA_CSLL, TabelaAliquotaCsll.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_CBC_MOEDA, TabelaCbcMoeda.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_CBC_MOEDA_CONVERSAO,
                TabelaCbcMoedaConversao.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_PAIS_ACORDO, TabelaPaisAcordo.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_PAIS_FALHA, TabelaPaisFalha.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_NATUREZA, TabelaNatureza.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_UF_SIGLA_NOME, TabelaUfSiglaNome.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_UF_CODIGO_SIGLA, TabelaUfCodigoSigla.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_CONTABIL_SITUACAO,
                TabelaContabilSituacao.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_SITUACAO, TabelaSituacao.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_FORMA_TRIBUTACAO,
                TabelaFormaTributacao.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_TIPO_ENTIDADE, TabelaTipoEntidade.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_TIPO_PLANO_REF, TabelaTipoPlanoRef.class));
        // The enum constant TABELA_INDICADOR_INICIO_PERIODO pairs with class TabelaIndicador. The
        // pairing comes only from this call, not from matching names.
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_INDICADOR_INICIO_PERIODO,
                TabelaIndicador.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_QUALIFICACAO_PJ,
                TabelaQualificacaoPJ.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_QUALIFICACAO_ASSINANTE,
                TabelaQualificacaoAssinante.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_QUALIFICACAO_REPRES_LEGAL,
                TabelaQualificacaoRepresLegal.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_BENEFICIO_FISCAL, TabelaBeneficioFiscal.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_BENEFICIOS_SOCIAIS,
                TabelaBeneficiosSociais.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_PROJETO, TabelaProjeto.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_TIPO_EXPORT_IMPORT,
                TabelaTipoExportImport.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_MOT_NAO_CONSOL, TabelaMotNaoConsol.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_UNID_MEDIDA, TabelaUnidMedida.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_METODO_EXPORT, TabelaMetodoExport.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_CNC, TabelaCnc.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_MOEDA, TabelaMoeda.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_COND_PESSOA_ENVOLV_OPERACAO,
                TabelaCondPessoaEnvolvOperacao.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_METODO_IMPORT, TabelaMetodoImport.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_NATUREZA_JURIDICA, TabelaNaturezaJuridica.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_NATUREZA_SUBCONTA,
                TabelaNaturezaSubconta.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_CNAE21, TabelaCnae21.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_TIPO_EMPRESA, TabelaTipoEmpresa.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_FORMA_RECTO_PAGTO, TabelaFormaRectoPagto.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_NATUREZA_OPERACAO, TabelaNaturezaOperacao.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_RETENCAO_FONTE, TabelaRetencaoFonte.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_TIPO_BENEFICIARIO,
                TabelaTipoBeneficiario.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_FORMA_DOACAO, TabelaFormaDoacao.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_ATIVOS_EXTERIOR, TabelaAtivosExterior.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_AJ_PRECO_PARAMETRO_EXP,
                TabelaAjPrecoParametroExp.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_AJ_PRECO_PARAMETRO_IMP,
                TabelaAjPrecoParametroImp.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_FONTES_PRECO_PARAMETRO,
                TabelaFontesPrecoParametro.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_QUALIF_SOCIO_TITULAR,
                TabelaQualifSocioTitular.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_METODO_AVALIACAO_ESTOQUE,
                TabelaMetodoAvaliacaoEstoque.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_METODO_CONTROLE, TabelaMetodoControle.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_TIPO_DOC, TabelaTipoDoc.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_DEREX_DOCUMENTO,
                TabelaDerexDocumento.class));
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_PARTEB_PADRAO, TabelaParteBPadrao.class));
        // The order of this method affects only where these entries appear in the returned
        // inconsistency list, since they all run in the same invokeAll.
        filaexecucao.add(new TaskInitTabelaExterna(EnumTabelasExternas.TABELA_PARTEB_PARTEA, TabelaParteBParteA.class));

    }

    /**
     * True when the configured system lists no existing tables.
     */
    public boolean isPastaTabelasExternasVazia() {
        // An empty result here makes iniciarTabelasExternas warn the user and skip the load
        // entirely.
        return SistemaTabelas.getTabelasExistentes().isEmpty();
    }

    /**
     * Rebuilds the list of tables used in validation from scratch. It must run after
     * carregarTabelas has fixed the year, because the dynamic package name is built from that
     * year.
     */
    public void iniciarTabelasUtilizadasNaValidacao(Escrituracao escrituracao) {

        // Cleared first, so entries from an earlier call, which may have used a different year, do
        // not remain next to the new ones.
        TabelasUtilizadasNaValidacao.getSingleton().limpar();

        // Every enum entry is visited. The filter below keeps all non-dynamic entries and, of the
        // dynamic ones, only the general-rules table.
        for (EnumTabelasExternas enumTabela : EnumTabelasExternas.values()) {
            String codigo = enumTabela.getCod();
            String pacote = enumTabela.getPacote().getCod();
            String ano = "";

            if (pacote.startsWith(EnumPacotesTabelasExternas.DINAMICO.getCod())) {
                // The dynamic package name gets the current year as a suffix. For example, year
                // 2023 gives pacote + "_2023". A year of 0 gives "_0".
                ano = "_" + String.valueOf(TabelaExternaDinamicaRegistro.getAnoPacote());
            }

            // Of the dynamic entries, only the general-rules table is registered. The other
            // dynamic entries are skipped.
            if (pacote.startsWith(EnumPacotesTabelasExternas.DINAMICO.getCod())
                    && !codigo.equals(EnumTabelasExternas.TABELA_REGISTROS_REGRAS_GERAIS.getCod())) {
                // Skipped dynamic entries are never looked up in SistemaTabelas, so a missing
                // package for their year causes no error here.
                continue;
            }

            // Example: a non-dynamic entry is looked up with its bare package code. With year
            // 2023, the general-rules entry is looked up in the package pacote + "_2023".
            Tabela tabela = SistemaTabelas.getTabela(pacote + ano, codigo);

            // Tables absent from the configuration for this package are silently left out rather
            // than treated as an error.
            if (tabela != null) {
                // The stored package name keeps the year suffix, so later validation refers to the
                // year-specific package and not the bare dynamic code.
                TabelasUtilizadasNaValidacao.getSingleton().inserir(codigo, pacote + ano);
            }

        }

    }

}
