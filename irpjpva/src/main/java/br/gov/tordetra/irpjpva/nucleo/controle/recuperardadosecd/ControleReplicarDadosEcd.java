package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaContasRef;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.AcaoProgressivaComTitulo;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpj.nucleo.controle.comum.UtilOperBalanco;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.DadosTabelaContasRef;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 1, versaoFinal = 4)
@VersaoServico(interfaceServico = IControleReplicarDadosEcd.class, versao = 1, singleton = false)
public class ControleReplicarDadosEcd extends AcaoProgressivaComTitulo<Object, Object> implements IControleReplicarDadosEcd {

	protected static final String AGUARDE_APAGAR_DADOS_REPLICADOS_ECD = "Apagando registros gerados na replicação de dados de ECD...";

    /**
     * Every read, count, update, removal and batch flush goes through
     * persistencia.getRegistroDAO(), so this must be set before run or any public step is called.
     */
    protected IPersistencia persistencia; 

    /**
     * Used only as an argument to DadosTabelaContasRef.obterDadosTabelaContasRef, together with
     * registro0010, registro0020 and descritor, to locate the referential account table.
     */
    protected FabricaObjetosVep fabricaObjetos = null;

    /**
     * Resolves register ids such as "C050" or "K156" into MetadadosRegistro, including
     * parent-register metadata used to build query parameters.
     */
    protected DescritorEscrituracao descritor;
      
    /**
     * Supplies the database name used in every hash calculation; replicarSaldosIniciais and
     * replicarImportacao also take the descriptor from it instead of the descritor field.
     */
    protected IEscrituracao escrituracao;

    /**
     * These two registers are never read directly here; they are only handed to
     * DadosTabelaContasRef to find the referential account table.
     */
    protected Registro registro0010;
    protected Registro registro0020;

    /**
     * Text returned by getTitulo; each step overwrites it before starting work, so the display
     * always shows the step in progress.
     */
    protected String titulo = "";

    /**
     * Progress counters shared by all steps: each step sets total from a count query, resets atual
     * to zero and increments atual once per processed record.
     */
    protected long atual = 0L;
    protected long total = 0L;
    
    /**
     * Used only inside the step titles, e.g. "(5 de 27)".
     */
    protected int qtdePassos = 27;
    
    /**
     * Replaced by a new instance at the start of each bulk-insert step; it buffers records in
     * temporary files until realizaFlushArquivosTemporariosParaBanco writes them.
     */
    protected IControleInsercaoLote controleInsercaoLote;
    
    /**
     * Created by iniciarControleOcorrencia and shared by all steps; each new record is counted
     * here and its id is taken from the count for its register type.
     */
    protected IControleOcorrencia controleOcorrencia;

    /**
     * Filled by setarNomeTabelaContasReferenciais and passed as the CONTAS_REF query parameter in
     * the balance and synthetic-account steps. It stays empty until that call and holds null when
     * no table is found.
     */
    protected String nomeTabelaContasRef = ""; 

    public ControleReplicarDadosEcd() {
    }

    public void setFabricaObjetos(FabricaObjetosVep fabricaObjetos) {
        this.fabricaObjetos = fabricaObjetos;
    }

    public void setPersistencia(IPersistencia persistencia) {
        this.persistencia = persistencia;
    }

    public void setDescritor(DescritorEscrituracao descritor) {
        this.descritor = descritor;
    }

    public void setEscrituracao(IEscrituracao escrituracao) {
        this.escrituracao = escrituracao;
    }

    public void setRegistro0010(Registro registro0010) {
        this.registro0010 = registro0010;
    }

    public void setRegistro0020(Registro registro0020) {
        this.registro0020 = registro0020;
    }

    @Override
    public String getTitulo() {
        return titulo;
    }

    @Override
    public int getProgresso() {
        // Steps that return before counting leave total at 0; this guard keeps the division below
        // from dividing by zero.
        if (total == 0L) {
            return 0;
        }
        // Multiplying before dividing keeps integer division from truncating to zero: atual 30 and
        // total 120 give 3000 / 120 = 25 percent.
        return (int) ((atual * 100L) / total);
    }

    public void encerrar() {
        // não faz nada
    }

    /**
     * There is no result object; callers of the progressive action receive null.
     */
    public Object getObjetoProcessado() {
        return null;
    }

    /**
     * Runs the full replication. Any exception from any step is wrapped and recorded through
     * registrarExcecao, so run itself returns normally and the remaining steps are skipped.
     */
    public void run() {
        try {
	    	Long idC040Origem = obterIdC040UltimaEcd();
	        // With no C040 for the last ECD, nothing is deleted or copied and the previous
	        // replicated data stays in place.
	        if (idC040Origem == null) {
	            return; // não houve emissão de ECD, não tem replicação a fazer
	        }
    		// This must come before any copy, because every new record asks controleOcorrencia for
    		// its id.
    		iniciarControleOcorrencia(descritor);
	    	// Deletes all J050, J051, J053, J100, K155, K156, K355 and K356 records under a wait
	    	// dialog, so running replication again does not duplicate them.
	    	UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_APAGAR_DADOS_REPLICADOS_ECD, this);
	    	
            List<IdPeriodo> periodosE030;
            List<IdPeriodo> periodosK030;
            List<IdOrigemPeriodoIdDestino> periodos;
	    	
	    	titulo = "Replicando registros C050 para J050 (1 de " + qtdePassos + ")";
            // Copies the C050 children of the C040 found above; each copy is placed under parent
            // id 1.
            replicarDados("C050", idC040Origem, "J050", 1L);
	        
            titulo = "Replicando registros C051 para J051 (2 de " + qtdePassos + ")";
            replicarDadosC051(idC040Origem);

            titulo = "Replicando registros C053 para J053 (3 de " + qtdePassos + ")";
            replicarDadosC053(idC040Origem);

            titulo = "Replicando registros C100 para J100 (4 de " + qtdePassos + ")";
            replicarDados("C100", idC040Origem, "J100", 1L);

            // Periods are matched by their PER_APUR text, and only periods present in both lists
            // are replicated. For example, E030 with T01 and T02 and K030 with T02 and T03 yield
            // only T02, pairing the E030 id as source with the K030 id as destination.
            periodosE030 = obterListaPeriodos("E030");
            periodosK030 = obterListaPeriodos("K030");
            periodos = obterListaPeriodosComum(periodosE030, periodosK030);

            // All K155 copies are made for every period before any K355 copy starts; both loops
            // keep their fixed step numbers 5 and 6 whatever the number of periods.
            for (IdOrigemPeriodoIdDestino periodo: periodos) {
            	titulo = "Replicando registros E155 para K155 para o período " + periodo.getPeriodo()
            		+ " (5 de " + qtdePassos + ")";
                replicarDados("E155", periodo.getIdOrigem(), "K155", periodo.getIdDestino());
            }
            
            for (IdOrigemPeriodoIdDestino periodo: periodos) {
            	titulo = "Replicando registros E355 para K355 para o período " + periodo.getPeriodo()
            		+ " (6 de " + qtdePassos + ")";
                replicarDados("E355", periodo.getIdOrigem(), "K355", periodo.getIdDestino());
            }       	

            // Steps 7 to 9 must follow the copies, because the mapping queries read the freshly
            // copied J051 and K155/K355 data, and steps 10 to 18 read the K156/K356 created here.
            replicarMapeamento();

            // Sets nomeTabelaContasRef before the balance and synthetic steps, which use it as
            // CONTAS_REF.
            setarNomeTabelaContasReferenciais();

            replicarSaldos();

            // Runs last because the synthetic-account sums are built from the analytic balances
            // written in steps 10 to 18.
            calcularValorContasSinteticas();

        } catch (Exception e) {
            // Any failure, checked or unchecked, is reported to the progress framework instead of
            // being thrown.
            registrarExcecao(new ExcecaoAcaoProgressiva(e));
        }
    }
    
    /**
     * K156 feeds the two-balance registers L100, P100 and U100, while K356 feeds the result
     * registers L300, P150 and U150; replicarSaldosFinais chooses the target field from the
     * source. Initial balances are rebuilt only after all six final-balance passes.
     */
    protected void replicarSaldos()
    	throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
    	titulo = "Replicando saldos finais para L100 (10 de " + qtdePassos + ")";
    	replicarSaldosFinais("K156", "L100");
    	
    	titulo = "Replicando saldos finais para L300 (11 de " + qtdePassos + ")";
    	replicarSaldosFinais("K356", "L300");

    	titulo = "Replicando saldos finais para P100 (12 de " + qtdePassos + ")";
    	replicarSaldosFinais("K156", "P100");

    	titulo = "Replicando saldos finais para P150 (13 de " + qtdePassos + ")";
    	replicarSaldosFinais("K356", "P150");

    	titulo = "Replicando saldos finais para U100 (14 de " + qtdePassos + ")";
    	replicarSaldosFinais("K156", "U100");

    	titulo = "Replicando saldos finais para U150 (15 de " + qtdePassos + ")";
    	replicarSaldosFinais("K356", "U150");
  
    	titulo = "Replicando saldos iniciais para L100 (16 de " + qtdePassos + ")";
    	// Each initial-balance call deletes every record of its register and reinserts them from a
    	// query, so it comes after the final-balance updates that query depends on.
    	replicarSaldosIniciais("L100");

    	titulo = "Replicando saldos iniciais para P100 (17 de " + qtdePassos + ")";
    	replicarSaldosIniciais("P100");

    	titulo = "Replicando saldos iniciais para U100 (18 de " + qtdePassos + ")";
    	replicarSaldosIniciais("U100");
    }

    @Override
	public void iniciarControleOcorrencia(DescritorEscrituracao descritor) {
		// Each call makes a new ControleOcorrencia, so calling it again restarts occurrence
		// counting from that instance's initial state.
		controleOcorrencia = new ControleOcorrencia(descritor);
	}
    
    @Override
	public void calcularValorContasSinteticas()
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
    	// The two-balance registers are summed twice, once for VAL_CTA_REF_INI and once for
    	// VAL_CTA_REF_FIN, while the result registers L300, P150 and U150 only have VALOR.
    	titulo = "Calculando saldos iniciais das contas sintéticas para L100 (19 de " + qtdePassos + ")";
    	calcularValorContasSinteticas("L100", "VAL_CTA_REF_INI");
    	
    	titulo = "Calculando saldos finais das contas sintéticas para L100 (20 de " + qtdePassos + ")";
    	calcularValorContasSinteticas("L100", "VAL_CTA_REF_FIN");
    	
    	titulo = "Calculando saldos contas sintéticas para L300 (21 de " + qtdePassos + ")";
    	calcularValorContasSinteticas("L300", "VALOR");

    	titulo = "Calculando saldos iniciais das contas sintéticas para P100 (22 de " + qtdePassos + ")";
    	calcularValorContasSinteticas("P100", "VAL_CTA_REF_INI");
    	
    	titulo = "Calculando saldos finais das contas sintéticas para P100 (23 de " + qtdePassos + ")";
    	calcularValorContasSinteticas("P100", "VAL_CTA_REF_FIN");
    	
    	titulo = "Calculando saldos contas sintéticas para P150 (24 de " + qtdePassos + ")";
    	calcularValorContasSinteticas("P150", "VALOR");

    	titulo = "Calculando saldos iniciais das contas sintéticas para U100 (25 de " + qtdePassos + ")";
    	calcularValorContasSinteticas("U100", "VAL_CTA_REF_INI");
    	
    	titulo = "Calculando saldos finais das contas sintéticas para U100 (26 de " + qtdePassos + ")";
    	calcularValorContasSinteticas("U100", "VAL_CTA_REF_FIN");
    	
    	titulo = "Calculando saldos contas sintéticas para U150 (27 de " + qtdePassos + ")";
    	calcularValorContasSinteticas("U150", "VALOR");
    }
    
    @Override
	public void setarNomeTabelaContasReferenciais()
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // When no TabelaExterna is found, null is stored in the field and the early return adds
        // nothing more; later steps then receive that null as CONTAS_REF.
        nomeTabelaContasRef = obterNomeTabelaContasReferenciais();
        if (nomeTabelaContasRef == null) {
            return; // sem tabela de contas referenciais, não tem registros
        }
    }
    
    private String obterNomeTabelaContasReferenciais()
    		throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // The table is looked up again on every call from registro0010 and registro0020; the
        // method returns null when the lookup has no table and the table's name otherwise.
        DadosTabelaContasRef dadosTabela = DadosTabelaContasRef.obterDadosTabelaContasRef(
                registro0010, registro0020, fabricaObjetos, descritor);

        if (dadosTabela.getTabela() == null) {
            return null;
        }

        return dadosTabela.getNomeTabela();
    }

    /**
     * Invoked from run through UtilAguardeSwing with the matching action text, so the deletion
     * runs while a wait dialog is shown.
     */
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_APAGAR_DADOS_REPLICADOS_ECD, identificador = "Apagando registros gerados na replicação de dados de ECD...")
    public void apagarDados() throws ExcecaoAcessoPersistencia {
        // Each removerTodos clears every record of that register type regardless of parent,
        // covering all targets that run writes before the balance steps.
        persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("J050"));
        persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("J051"));
        persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("J053"));
        persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("J100"));
        persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("K155"));
        persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("K156"));
        persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("K355"));
        persistencia.getRegistroDAO().removerTodos(descritor.getMetadadosRegistro("K356"));
    }    

    /**
     * Copies every child of origem under idPaiOrigem into a new destino record under idPaiDestino.
     * The source Campo list is reused as-is and only REG is rewritten, so origem and destino must
     * share the same field layout.
     */
    private void replicarDados(String origem, long idPaiOrigem,
            String destino, long idPaiDestino) 
            	throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
    	List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add(destino);
        // The batch control is restricted to the destination register, and its temporary files
        // must exist before the first insert below.
        controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(descritor, persistencia,
                controleOcorrencia, listaIdRegistros);
        controleInsercaoLote.criarArquivosTemporarios();

        
        MetadadosRegistro metadadosRegistroOrigem = descritor.getMetadadosRegistro(origem);
        MetadadosRegistro metadadosRegistroDestino = descritor.getMetadadosRegistro(destino);

        FiltroCampoValorComparador campoValorComparador = new FiltroCampoValorComparador("ID_PAI",
                String.valueOf(idPaiOrigem), EnumComparadores.IGUAL);
        // The count uses the same parent id as the child iteration, so total reflects the records
        // about to be copied and getProgresso reaches 100 at the end.
        total = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroOrigem, Arrays.asList(campoValorComparador));
        atual = 0L;
        IIteradorRegistro registrosOrigem = persistencia.getRegistroDAO().selecionarRegistrosFilhos(
                metadadosRegistroOrigem, idPaiOrigem, new ArrayList<>());

        for (Registro registroOrigem : registrosOrigem) {
        	atual++;
            // The occurrence count for the destination type is incremented before the id is read,
            // so each new record receives the count that includes itself.
            Registro registroDestino = new Registro(idPaiDestino, metadadosRegistroDestino);
            controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
            registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));

            // The destination takes the source's own field list; REG is then overwritten, e.g.
            // "C050" becomes "J050".
            registroDestino.setCampos(registroOrigem.getCampos());
            registroDestino.getCampo("REG").setValor(metadadosRegistroDestino.getId());
            // The hash is computed after REG is changed and after all other field values are set,
            // so it reflects the destination record as stored.
            registroDestino.setHash(registroDestino.obterHashCalculado(escrituracao.getNomeBD()));

            // Nothing reaches the database here; records accumulate in the temporary files until
            // the flush after the loop.
            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);
        }

        // The iterator is closed before flushing, then the temporary files are removed; the flush
        // must precede the removal or the buffered records are lost.
        registrosOrigem.fechar();
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();

    }

    /**
     * Copies the C051 children of the given C040 to J051. The queries return a ID_PAI_J050 column
     * that ties each row to its J050 copy, and they are filtered by the referential table name
     * passed as TAB_CTA_REF.
     */
    private void replicarDadosC051(long idC040Origem)
        throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo {
    	List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add("J051");
        controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(descritor, persistencia,
                controleOcorrencia, listaIdRegistros);
        controleInsercaoLote.criarArquivosTemporarios();
        
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // The table name is looked up here rather than read from nomeTabelaContasRef, because run
        // only sets that field after this step.
        String nomeTabela = DadosTabelaContasRef.obterDadosTabelaContasRef(registro0010,
                registro0020, fabricaObjetos, descritor).getNomeTabela();
        parametros.add(new ParametroCampoValor("ID_C040", String.valueOf(idC040Origem)));
        parametros.add(new ParametroCampoValor("TAB_CTA_REF", nomeTabela));
        
        MetadadosRegistro metadadosRegistroOrigem = descritor.getMetadadosRegistro("C051");
        MetadadosRegistro metadadosRegistroDestino = descritor.getMetadadosRegistro("J051");

        IIteradorRegistro reg = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.SELECIONA_C051_A_REPLICAR_COUNT.name(), parametros);
        // An empty count result ends the step before iterating, leaving total and atual from the
        // previous step.
        if (!reg.hasNext()) {
        	reg.fechar();
        	return;
        }
        // The count query returns one row whose first field holds the number of rows as text.
        total = Long.parseLong(reg.proximo().getCampo(0).getValor());
        reg.fechar();
        atual = 0L;
        IIteradorRegistro registrosOrigem = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroOrigem,
                EnumQueries.SELECIONA_C051_A_REPLICAR.name(), parametros);

        for (Registro registroOrigem : registrosOrigem) {
        	atual++;
            // Each J051 is attached to the J050 created in step 1, whose id comes back in the
            // ID_PAI_J050 column.
            long idPai = Long.parseLong(registroOrigem.getCampo("ID_PAI_J050").getValor());
            Registro registroDestino = new Registro(idPai, metadadosRegistroDestino);
            controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
            registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));

            // Index 2 is removed before index 0 because removing index 0 first would shift the
            // field to drop down to index 1. With five fields [a, b, c, d, e], the list becomes
            // [a, b, d, e] and then [b, d, e].
            if (registroOrigem.getCampos().size() == 5) {
            	registroOrigem.getCampos().remove(2); // remove o COD_CCUS para que não fique repetido no J051
            }
            registroOrigem.getCampos().remove(0); // retira o ID_PAI que foi obtido da associação com o C050
            // After the removals the remaining fields must line up with the J051 layout, since
            // they become the destination's fields unchanged.
            registroDestino.setCampos(registroOrigem.getCampos());
            registroDestino.getCampo("REG").setValor(metadadosRegistroDestino.getId());
            registroDestino.setHash(registroDestino.obterHashCalculado(escrituracao.getNomeBD()));

            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);
        }
        
        registrosOrigem.fechar();
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();

    }

    /**
     * Works like replicarDadosC051, but without the TAB_CTA_REF filter and without dropping a
     * cost-center column; only the leading ID_PAI_J050 field is removed.
     */
    private void replicarDadosC053(long idC040Origem)
        throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo {
    	List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add("J053");
        controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(descritor, persistencia,
                controleOcorrencia, listaIdRegistros);
        controleInsercaoLote.criarArquivosTemporarios();

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("ID_C040", String.valueOf(idC040Origem)));

        MetadadosRegistro metadadosRegistroOrigem = descritor.getMetadadosRegistro("C053");
        MetadadosRegistro metadadosRegistroDestino = descritor.getMetadadosRegistro("J053");

        IIteradorRegistro reg = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.SELECIONA_C053_A_REPLICAR_COUNT.name(), parametros);
        if (!reg.hasNext()) {
        	reg.fechar();
        	return;
        }
        // The first field of the single count row gives total.
        total = Long.parseLong(reg.proximo().getCampo(0).getValor());
        reg.fechar();
        atual = 0L;
        
        IIteradorRegistro registrosOrigem = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroOrigem,
                EnumQueries.SELECIONA_C053_A_REPLICAR.name(), parametros);

        for (Registro registroOrigem : registrosOrigem) {
        	atual++;
            // Parent of the new J053 is the J050 copy whose id the query returns in ID_PAI_J050.
            long idPai = Long.parseLong(registroOrigem.getCampo("ID_PAI_J050").getValor());
            Registro registroDestino = new Registro(idPai, metadadosRegistroDestino);
            controleOcorrencia.incrementaOcorrenciaRegistro(registroDestino);
            registroDestino.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));

            registroOrigem.getCampos().remove(0); // retira o ID_PAI que foi obtido da associação com o C050
            registroDestino.setCampos(registroOrigem.getCampos());
            registroDestino.getCampo("REG").setValor(metadadosRegistroDestino.getId());
            registroDestino.setHash(registroDestino.obterHashCalculado(escrituracao.getNomeBD()));

            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroDestino);
        }
        
        registrosOrigem.fechar();
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();

    }

    /**
     * Returns the id of the first C040 record returned by C040_ULTIMA_ECD (the record's own id,
     * despite the local name idPai), or null when the query returns no row.
     */
    private Long obterIdC040UltimaEcd()
            throws ExcecaoAcessoPersistencia {

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
        		descritor.getMetadadosRegistro("C040"),
                EnumQueries.C040_ULTIMA_ECD.name(),
                new ArrayList<ParametroCampoValor>()
                );

        // proximo yields null when the query returns nothing; in both branches the iterator is
        // closed before returning.
        Registro registro = registros.proximo();
        if (registro == null) {
            registros.fechar();
            return null;
        }

        long idPai = registro.getId();
        registros.fechar();
		return idPai;
    }
    
    /**
     * Lists every record of the given period register, with its id and PER_APUR text, in query
     * order. No filtering or deduplication is done, so repeated periods appear once per record.
     */
    protected List<IdPeriodo> obterListaPeriodos(String registroPeriodo)
            throws ExcecaoAcessoPersistencia {
        MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(registroPeriodo);
        List<IdPeriodo> periodos = new ArrayList<IdPeriodo>();

        IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
        
        for (Registro registro : registros) {
            IdPeriodo idPeriodo = new IdPeriodo(registro.getId(), registro.getCampo("PER_APUR").getValor());
            periodos.add(idPeriodo);
        }

        registros.fechar();
        return periodos;
    }
    
    
    /**
     * Pairs each E030 period with the first K030 record having the same PER_APUR; break stops at
     * that first match. The output follows E030 order, and E030 periods without a K030 counterpart
     * are dropped. The nested loop costs one comparison per pair of records.
     */
    private List<IdOrigemPeriodoIdDestino> obterListaPeriodosComum(
    		List<IdPeriodo> periodosE030, List<IdPeriodo> periodosK030) {
    	List<IdOrigemPeriodoIdDestino> periodos = new ArrayList<IdOrigemPeriodoIdDestino>();
    	
    	for (IdPeriodo periodoE030: periodosE030) {
    		for (IdPeriodo periodoK030: periodosK030) {
    			if (periodoE030.getPeriodo().equals(periodoK030.getPeriodo())) {
    				IdOrigemPeriodoIdDestino idOrigemPeriodoIdDestino = new IdOrigemPeriodoIdDestino(
    						periodoE030.getId(), periodoE030.getPeriodo(), periodoK030.getId());
    				periodos.add(idOrigemPeriodoIdDestino);
    				break;
    			}
    		}
    	}
    	
    	return periodos;
    }

    @Override
	public void replicarMapeamento() 
            throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {	
    	// Empty cost centers are filled before mapping, so the mapping queries for K156 and K356
    	// run against J051 records that already have COD_CCUS set.
    	titulo = "Explicitando centros de custos vazios (7 de " + qtdePassos + ")";
    	explicitarCentroCustoVazio();

    	titulo = "Replicando mapeamento para K156 (8 de " + qtdePassos + ")";
        replicarMapeamento("K156");

    	titulo = "Replicando mapeamento para K356 (9 de " + qtdePassos + ")";
        replicarMapeamento("K356");
    }

    /**
     * When some J051 has an empty COD_CCUS, rewrites the J051 set from the EXPLICITAR_CCUS_VAZIO
     * query, filling COD_CCUS from the K55_COD_CCUS column it returns.
     */
    protected void explicitarCentroCustoVazio()
    		throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro("J051");
    	List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
    	// The filter compares COD_CCUS to the empty string; a zero count skips the whole rewrite,
    	// including the batch setup.
    	filtros.add(new FiltroCampoValorComparador("COD_CCUS", "", EnumComparadores.IGUAL));
    	long qtdCcusVazios = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro, filtros);
    	if (qtdCcusVazios == 0L) {
    		return;
    	}

    	List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add("J051");
        controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(descritor, persistencia,
                controleOcorrencia, listaIdRegistros);
        controleInsercaoLote.criarArquivosTemporarios();
        
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.EXPLICITAR_CCUS_VAZIO_COUNT.name(), parametros);
        // The count query is expected to return a single row whose first field holds the number of
        // rows to rewrite.
        total = Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.fechar();
        atual = 0L;
        
    	registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,
    			EnumQueries.EXPLICITAR_CCUS_VAZIO.name(), parametros);
    	for (Registro registro: registros) {
    		// The helper value is copied into COD_CCUS first; then index 1 is removed before index
    		// 0, so the second removal still targets the right position and the list matches the
    		// J051 layout.
    		registro.getCampo("COD_CCUS").setValor(registro.getCampo("K55_COD_CCUS").getValor());
    		registro.getCampos().remove(1); // remove o K55_COD_CCUS
        	registro.getCampos().remove(0); // remove o ID_PAI
        	
            // The J051 occurrence counter continues from the values issued in step 2, and the
            // record gets a fresh id from it.
            controleOcorrencia.incrementaOcorrenciaRegistro(registro);
            registro.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistro.getId()));

            controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
            atual++;
    	}
    	
    	registros.fechar();
    	// Every J051 is deleted after the iterator is closed and before the flush reinserts the
    	// buffered rows, so any J051 the query did not return is not restored.
    	persistencia.getRegistroDAO().removerTodos(metadadosRegistro);

        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }
    
    /**
     * Builds K156 or K356 records from two queries, one for accounts mapped to a single
     * COD_CTA_REF and one for accounts mapped to several. Parent and child register ids are passed
     * as REG_PAI and REG_FILHO, and total is the sum of both counts.
     */
    protected void replicarMapeamento(String reg) 
			throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {

    	List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add(reg);
        controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(descritor, persistencia,
                controleOcorrencia, listaIdRegistros);
        controleInsercaoLote.criarArquivosTemporarios();
        
        MetadadosRegistro metadadosRegistroFilho = descritor.getMetadadosRegistro(reg);
		MetadadosRegistro metadadosRegistroPai = metadadosRegistroFilho.getMetadadosRegistroPai();
        
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistroPai.getId()));
        parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistroFilho.getId()));
        // K156 uses the three codes given as one quoted, comma-separated string; any other
        // register uses the single code "04".
        String codNat = "04";
        if (reg.equals("K156")) {
        	codNat = "'01','02','03'";
        }
        parametros.add(new ParametroCampoValor("COD_NAT", codNat));
        // These placeholders are filled with empty text in this call; replicarK56 passes a similar
        // empty DEB_CRED_INI.
        parametros.add(new ParametroCampoValor("DEB_CRED_INI_UM_COD_CTA_REF", ""));
        parametros.add(new ParametroCampoValor("DEB_CRED_INI_MAIS_COD_CTA_REF", ""));        
        parametros.add(new ParametroCampoValor("IND_VL_SLD_INI_K155", ""));

        IIteradorRegistro registros =
            persistencia.getRegistroDAO().executarPesquisa(EnumQueries.REPLICAR_MAPEAMENTO_UM_COD_CTA_REF_COUNT.name(), parametros);
        // Both count queries are run before iterating, so total covers the single-reference and
        // multiple-reference rows together, e.g. 40 + 12 = 52.
        total = Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.fechar();
        
        registros =
                persistencia.getRegistroDAO().executarPesquisa(EnumQueries.REPLICAR_MAPEAMENTO_MAIS_COD_CTA_REF_COUNT.name(), parametros);
        total += Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.fechar();
        atual = 0L;

        registros =
            persistencia.getRegistroDAO().executarPesquisa(
                EnumQueries.REPLICAR_MAPEAMENTO_UM_COD_CTA_REF.name(),
                parametros);

        for (Registro registro : registros) {
            // Each query row is turned into a child record by criaRegistro, numbered by
            // controleOcorrencia, hashed last and buffered; the second loop repeats this for
            // multi-reference rows.
            Registro registroFilho = criaRegistro(metadadosRegistroFilho, registro);
            controleOcorrencia.incrementaOcorrenciaRegistro(registroFilho);
            registroFilho.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroFilho.getId()));
            registroFilho.setHash(registroFilho.obterHashCalculado(escrituracao.getNomeBD()));
            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroFilho);
            atual++;
        }

        registros.fechar();

        registros =
                persistencia.getRegistroDAO().executarPesquisa(
                    EnumQueries.REPLICAR_MAPEAMENTO_MAIS_COD_CTA_REF.name(),
                    parametros);
        for (Registro registro : registros) {
            Registro registroFilho = criaRegistro(metadadosRegistroFilho, registro);
            controleOcorrencia.incrementaOcorrenciaRegistro(registroFilho);
            registroFilho.setId(controleOcorrencia.getOcorrenciaRegistro(metadadosRegistroFilho.getId()));
            registroFilho.setHash(registroFilho.obterHashCalculado(escrituracao.getNomeBD()));
            controleInsercaoLote.insereRegistroEmArquivoTemporario(registroFilho);
            atual++;
        }

        registros.fechar();

        // A single flush writes the rows from both queries, after both iterators are closed.
        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();       
    }
    
    @Override
	public void replicarSaldos(String destino) throws ExcecaoAcessoPersistencia {
    }    

    /**
     * The row's PAI text is parsed as the parent id, so a non-numeric value throws
     * NumberFormatException. Only VL_SLD_FIN, IND_VL_SLD_FIN and COD_CTA_REF are copied; the other
     * fields keep whatever the new Registro starts with.
     */
    protected Registro criaRegistro(MetadadosRegistro metadadosRegistroFilho, Registro registro) {
        String pai = registro.getCampo("PAI").getValor();
        Registro registroFilho = new Registro(Long.parseLong(pai), metadadosRegistroFilho);
        registroFilho.getCampo("VL_SLD_FIN").setValor(registro.getCampo("VL_SLD_FIN").getValor());
        registroFilho.getCampo("IND_VL_SLD_FIN").setValor(registro.getCampo("IND_VL_SLD_FIN").getValor());
        registroFilho.getCampo("COD_CTA_REF").setValor(registro.getCampo("COD_CTA_REF").getValor());

        return registroFilho;

    }
    
    /**
     * Writes final balances from origem mappings into existing destino records: K356 targets VALOR
     * and any other origin targets VAL_CTA_REF_FIN. Records with a nonzero computed sum are
     * updated first, then those with a zero sum, each through atualizarSaldo.
     */
    @Override
    public void replicarSaldosFinais(String origem, String destino)
    		throws ExcecaoAcessoPersistencia {
        List<Registro> listaRegistros = new ArrayList<Registro>();
        
        MetadadosRegistro metadadosRegistroOrigem = descritor.getMetadadosRegistro(origem);
    	MetadadosRegistro metadadosRegistroDestino = descritor.getMetadadosRegistro(destino);
    	
    	String campoDestino = "VAL_CTA_REF_FIN";
    	if (origem.equals("K356")) {
    		campoDestino = "VALOR";
    	}
    	
    	MetadadosCampo metadadosCampoDestino =
    		descritor.getMetadadosRegistro(destino).getMetadadosCampo(campoDestino);
    		
    	List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    	// For origem K156 and destino L100, REG is L100, REG_PAI is L100's parent register, REG_K
    	// is K156 and REG_KPAI is K156's parent register.
    	parametros.add(new ParametroCampoValor("REG", metadadosRegistroDestino.getId()));
        parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistroDestino.getMetadadosRegistroPai().getId()));        
        parametros.add(new ParametroCampoValor("REG_K", metadadosRegistroOrigem.getId()));
        parametros.add(new ParametroCampoValor("REG_KPAI", metadadosRegistroOrigem.getMetadadosRegistroPai().getId()));
        // Uses the field set by setarNomeTabelaContasReferenciais, so that call must come before
        // this method for the query to find the table.
        parametros.add(new ParametroCampoValor("CONTAS_REF", nomeTabelaContasRef));
        parametros.add(new ParametroCampoValor("CAMPO_DESTINO", campoDestino));
    	
        IIteradorRegistro registros =
                persistencia.getRegistroDAO().executarPesquisa(
                    EnumQueries.REPLICAR_SALDOS_FINAIS_COUNT.name(),
                    parametros);
        // total comes from one count covering both passes, and atual is reset once before the
        // first update, so both passes advance the same progress bar.
        total = Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.fechar();
        
        registros =
                persistencia.getRegistroDAO().executarPesquisa(
                    metadadosRegistroDestino,
                    EnumQueries.REPLICAR_SALDOS_FINAIS_NAO_ZERO.name(),
                    parametros);

        // atualiza em duas etapas para não dar complicação por causa do registro cursor do BD
        // que pode confundir quando um registro anterior é atualizado
        listaRegistros.clear();
        for (Registro registro : registros) {
        	listaRegistros.add(registro);
        }

        // atual is reset here rather than after the count; atualizarSaldo increments it for each
        // record in both lists.
        atual = 0L;
        for (Registro registro : listaRegistros) {
        	atualizarSaldo(metadadosCampoDestino, registro);
        }
        
        // The first iterator is closed only after its buffered records are updated, while the
        // second one below is closed before its updates.
        registros.fechar();
        
        // endereça os registros com saldo zero
        registros =
	            persistencia.getRegistroDAO().executarPesquisa(
	                    metadadosRegistroDestino,
	                    EnumQueries.REPLICAR_SALDOS_FINAIS_ZERO.name(),
	                    parametros);

        // The same list is reused after clear, so only the zero-sum rows are updated in this
        // second pass.
        listaRegistros.clear();
        for (Registro registro : registros) {
        	listaRegistros.add(registro);
        }
        registros.fechar();

        for (Registro registro : listaRegistros) {
        	atualizarSaldo(metadadosCampoDestino, registro);
        }
        
    }

	/**
	 * Field 0 holds the computed sum as text, with a comma or dot decimal. A negative value sets
	 * IND_ to D and drops the leading sign character, otherwise IND_ is C. For example "-1234,50"
	 * yields D and "1234,50", and "80,00" yields C. The rounded BigDecimal only decides the sign;
	 * the stored text is the query's own string.
	 */
	protected void atualizarSaldo(MetadadosCampo metadadosCampoDestino, Registro registro)
			throws ExcecaoAcessoPersistencia {
		atual++;
		
		String valorCalculado = registro.getCampo(0).getValor(); 
		BigDecimal valor = new BigDecimal(valorCalculado.replace(',', '.'));
		valor = valor.setScale(metadadosCampoDestino.getCasasDecimais(), RoundingMode.HALF_UP);
		if (valor.compareTo(BigDecimal.ZERO) < 0) {
			valorCalculado = valorCalculado.substring(1); // retira o sinal
			// The indicator field is found by prefixing the field id, e.g. VAL_CTA_REF_FIN pairs
			// with IND_VAL_CTA_REF_FIN.
			registro.getCampo("IND_" + metadadosCampoDestino.getId()).setValor("D");
		} else {
			registro.getCampo("IND_" + metadadosCampoDestino.getId()).setValor("C");
		}
		
		registro.getCampo(metadadosCampoDestino.getId()).setValor(valorCalculado);
		
		// Dropping the extra first field leaves the record in its register's layout before
		// atualizar writes it back; it also counts one step of progress.
		registro.getCampos().remove(0); // remove o valor calculado

		persistencia.getRegistroDAO().atualizar(registro);
	}
		
    /**
     * Rebuilds every destino record from the analytic accounts of the balance. Three sub-selects
     * built from SQL templates with empty WHERE filters, covering all accounts, are embedded into
     * the main query, and the result replaces all existing destino records. When the count is
     * zero, nothing is deleted or created.
     */
    @Override
    public void replicarSaldosIniciais(String destino)
        throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo {
        MetadadosRegistro metadadosRegistroDestino =
                descritor.getMetadadosRegistro(destino);
                
   		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    	ParametroCampoValor parametroRegBal =
    			new ParametroCampoValor("REG_BAL", destino);
    	ParametroCampoValor parametroRegPer =
    			new ParametroCampoValor("REG_PER", metadadosRegistroDestino.getMetadadosRegistroPai().getId());
    	
    	parametros.add(parametroRegBal);
    	parametros.add(parametroRegPer);
    	
    	IIteradorRegistro registros =
    			persistencia.getRegistroDAO().executarPesquisa(
    					metadadosRegistroDestino,
    					EnumQueries.COUNT_SELECIONA_ANALITICAS_DO_BALANCO.name(),
    					parametros);
    			
        // The count is read before the batch control is created, so a zero result leaves no
        // temporary files behind.
        total = Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.fechar();
        
    	if (total <= 0) {
    		return; // sem registros
    	}
    	
    	List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add(destino);
        // The descriptor comes from escrituracao here, not from the descritor field used
        // elsewhere.
        controleInsercaoLote = new ControleInsercaoLoteRegistrosEspecificados(escrituracao.getDescritor(),
                persistencia, controleOcorrencia, listaIdRegistros);
        controleInsercaoLote.criarArquivosTemporarios();

        ParametroCampoValor param1 = new ParametroCampoValor("WHERE_CONTA_REF_BALANCO", "");
        ParametroCampoValor param2 = new ParametroCampoValor("WHERE_CONTA_REF_K56", "");
        parametros.add(param1);
        parametros.add(param2);

        // getSql returns each sub-select's SQL text with the current parameters applied. The two
        // empty WHERE parameters are added first so those texts carry no account filter.
        String selectP1 =
            persistencia.getRegistroDAO().getSql("SELECT_P1_COM_RECUP", parametros);
        String selectP2 =
            persistencia.getRegistroDAO().getSql("SELECT_P2_COM_RECUP", parametros);
        String selectP3 =
            persistencia.getRegistroDAO().getSql("SELECT_P3_COM_RECUP", parametros);

        // The three texts are passed as parameters SELECT_P1 to SELECT_P3 of the main query.
        parametros.add(new ParametroCampoValor("SELECT_P1", selectP1));
        parametros.add(new ParametroCampoValor("SELECT_P2", selectP2));
        parametros.add(new ParametroCampoValor("SELECT_P3", selectP3));
        
    	registros =
    			persistencia.getRegistroDAO().executarPesquisa(
    					metadadosRegistroDestino,
    					EnumQueries.SELECIONA_ANALITICAS_DO_BALANCO.name(),
    					parametros);
    			
    	for (Registro registro : registros) {
            // The record keeps the id it came back with; only the occurrence count is incremented,
            // and the record is not re-hashed here.
            controleOcorrencia.incrementaOcorrenciaRegistro(registro);
            controleInsercaoLote.insereRegistroEmArquivoTemporario(registro);
        }

        registros.fechar();

        // The table is emptied only after the iterator is closed, so the read finishes first, and
        // the flush then writes the rebuilt records.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistroDestino);

        controleInsercaoLote.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLote.removeArquivosTemporarios();
    }
    
	/**
	 * Single-account variant for the COD_CTA_REF of one K156/K356 record. The WHERE parameters
	 * limit both sub-selects to that code, SELECT_P3 is left empty and the SEM_RECUP templates are
	 * used. Each returned record is written back with atualizar instead of a delete-and-insert.
	 */
	@Override
	public void replicarSaldosIniciais(String destino, Registro regK56)
			throws ExcecaoAcessoPersistencia {
        String codCtaRef = regK56.getCampo("COD_CTA_REF").getValor();

        MetadadosRegistro metadadosRegistroDestino =
                descritor.getMetadadosRegistro(destino);

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    	ParametroCampoValor parametroRegBal =
    			new ParametroCampoValor("REG_BAL", destino);
    	ParametroCampoValor parametroRegPer =
    			new ParametroCampoValor("REG_PER", metadadosRegistroDestino.getMetadadosRegistroPai().getId());
    	
    	// Quotes are doubled before concatenation, e.g. code O'B gives WHERE
    	// balanco.codigo='O''B'.
    	ParametroCampoValor param1 = new ParametroCampoValor("WHERE_CONTA_REF_BALANCO",
    			"WHERE " + "balanco.codigo=" + "'" + escaparAspas(codCtaRef) + "'");
    	ParametroCampoValor param2 = new ParametroCampoValor("WHERE_CONTA_REF_K56",
    			"WHERE " + "K156.cod_cta_ref" + " ='" + escaparAspas(codCtaRef) + "'");
    	
    	parametros.add(parametroRegBal);
    	parametros.add(parametroRegPer);

    	parametros.add(param1);
    	parametros.add(param2);

    	String selectP1 =
    			persistencia.getRegistroDAO().getSql("SELECT_P1_SEM_RECUP", parametros);

        String selectP2 =
                persistencia.getRegistroDAO().getSql("SELECT_P2_SEM_RECUP", parametros);

        parametros.add(new ParametroCampoValor("SELECT_P1", selectP1));
        parametros.add(new ParametroCampoValor("SELECT_P2", selectP2));
        parametros.add(new ParametroCampoValor("SELECT_P3", ""));

    	IIteradorRegistro registros =
    			persistencia.getRegistroDAO().executarPesquisa(
    					metadadosRegistroDestino,
    					EnumQueries.SELECIONA_ANALITICAS_DO_BALANCO.name(),
    					parametros);
     			
    	// Each row from the query is written back directly; this method neither counts progress
    	// nor touches controleOcorrencia.
    	for (Registro registro : registros) {
            persistencia.getRegistroDAO().atualizar(registro);
    	}
    			
    	registros.fechar();    	
    }

	// duplica as aspas simples para o valor poder ser usado dentro de um literal SQL
	private static String escaparAspas(String valor) {
		// For example a'b becomes a''b, and null is returned unchanged.
		return valor == null ? null : valor.replace("'", "''");
	}
    
    /**
     * Adjusts one balance field by a delta taken from tupla: index 2 for VAL_CTA_REF_FIN and index
     * 3 otherwise, with index 0 passed on as the period. A C balance subtracts the delta and a D
     * balance adds it; going below zero flips the indicator and keeps the absolute value. For
     * example, 100 with C and a delta of 150 gives -50, then D and 50. Any other indicator leaves
     * the value unchanged, though it is still saved and propagated.
     */
    public void atualizarBalanco(ArrayList<String> tupla, String nomeCampo, Registro registroBalanco)
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {

    	String indicador = registroBalanco.getCampo("IND_" + nomeCampo).getValor();
    	BigDecimal soma = nomeCampo.equals("VAL_CTA_REF_FIN") ? UtilString.converteToBigDecimal(tupla.get(2)) : UtilString.converteToBigDecimal(tupla.get(3));
    	BigDecimal saldo = UtilString.converteToBigDecimal(registroBalanco.getCampo(nomeCampo).getValor());
    	if (indicador.equalsIgnoreCase("C")) {
    		saldo = saldo.subtract(soma);
    		if (saldo.compareTo(BigDecimal.ZERO) < 0) {
    			registroBalanco.getCampo("IND_" + nomeCampo).setValor("D");
    			saldo = saldo.abs();
    		} 
    	} else if (indicador.equalsIgnoreCase("D")) {
    		saldo = saldo.add(soma);
    		if (saldo.compareTo(BigDecimal.ZERO) < 0) {
    			registroBalanco.getCampo("IND_" + nomeCampo).setValor("C");
    			saldo = saldo.abs();
    		}
    	}
    	
		// toPlainString avoids exponent notation, and the dot is turned into the comma used by
		// stored values, e.g. 50.25 becomes "50,25".
		registroBalanco.getCampo(nomeCampo).setValor(saldo.toPlainString().replace('.', ','));
		
        persistencia.getRegistroDAO().atualizar(registroBalanco);
        // After saving, the change is pushed up to every ancestor account through the recursive
        // method below.
        atualizarValorContasSinteticasAscendentes(registroBalanco,
        		registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo), tupla.get(0));
    }
    
    /**
     * Sums synthetic accounts level by level, from the deepest level down to 2, so each pass reads
     * values already updated by the deeper pass. For a maximum level of 4, passes run with NIVEL
     * 4, 3 and 2, and a maximum of 1 runs no pass. Each query row carries its computed sum in
     * field 0; its sign sets IND_ and its absolute value is stored.
     */
    public void calcularValorContasSinteticas(String reg, String campo)
            throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        int nivelMaior = obterNivelMaior(nomeTabelaContasRef);

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REG", reg));
        parametros.add(new ParametroCampoValor("CONTAS_REF", nomeTabelaContasRef));
        
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
                EnumQueries.CALCULAR_VALOR_CONTAS_COUNT.name(), parametros);
        // One count covers all levels, and atual keeps growing across the passes.
        total = Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.fechar();
        atual = 0L;
        
    	for (int nivel = nivelMaior; nivel > 1; nivel--) {
	    	// A new list is built for each level so NIVEL appears only once among the parameters.
	    	parametros = new ArrayList<ParametroCampoValor>();
	        parametros.add(new ParametroCampoValor("REG", reg));
	        parametros.add(new ParametroCampoValor("CAMPO", campo));
	        parametros.add(new ParametroCampoValor("CONTAS_REF", nomeTabelaContasRef));
	        parametros.add(new ParametroCampoValor("NIVEL", String.valueOf(nivel)));
	        
	        MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(reg);
	
	        registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,
	        		EnumQueries.CALCULAR_VALOR_CONTAS.name(), parametros);
	        for (Registro registro : registros) {
	        	atual++;
	        	String valorCalculado = registro.getCampo(0).getValor(); 
	        	BigDecimal soma = new BigDecimal(valorCalculado.replace(',', '.'));
	        	// For example "-250,75" parses to -250.75, giving D and "250,75"; zero counts as
	        	// C.
	        	registro.getCampo("IND_" + campo).setValor(soma.compareTo(BigDecimal.ZERO) < 0 ? "D" : "C");
	            registro.getCampo(campo).setValor(soma.abs().toPlainString().replace('.', ','));
	            // Removing the extra first field restores the register layout before atualizar.
	            registro.getCampos().remove(0); // remove o valor calculado
	
	            persistencia.getRegistroDAO().atualizar(registro);
	        }
	        registros.fechar();
        }
	}
	
	/**
	 * Reads the maximum level of the referential table; empty text means no level above 1, so 1 is
	 * returned and the caller's loop runs no pass.
	 */
	protected int obterNivelMaior(String nomeTabelaContasRef)
	        throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
	    ParametroCampoValor parametro =
	        new ParametroCampoValor("CONTAS_REF", nomeTabelaContasRef);
	
	    IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
	            EnumQueries.CONTAS_REF_NIVEL_MAX.name(), Arrays.asList(parametro));
	    Registro registro = registros.proximo();
	    registros.fechar();
	    if (registro.getCampo(0).getValor().equals("")) {
	    	return 1; // fica no 1 quando não tem nível superior
	    }
	
	    // Any non-empty value must be a decimal integer, or parseInt throws NumberFormatException.
	    return Integer.parseInt(registro.getCampo(0).getValor());
	}

    /**
     * Recomputes the parent of an account and then recurses upward. The account's item is found in
     * the referential table by CODIGO, and the recursion stops at level "1" or when there is no
     * table. The parent record is the one with the superior code under the same ID_PAI, i.e. the
     * same period record. Its value becomes the sum from OBTER_SOMA_CONTAS_REF plus this account's
     * own signed value, and the recursion then continues with the parent.
     */
    @Override
    public void atualizarValorContasSinteticasAscendentes(Registro registro, MetadadosCampo metadadosCampo,
    		String periodo)
        throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        TabelaExterna tabela = DadosTabelaContasRef.obterDadosTabelaContasRef(
                registro0010, registro0020, fabricaObjetos, descritor).getTabela();

        if (tabela == null) {
            return; // sem tabela de contas referenciais
        }

        // The table item gives both the level and the superior account code; the cast assumes the
        // table holds ItemTabelaContasRef items.
        ItemTabelaContasRef item =
            (ItemTabelaContasRef) tabela.getItem(registro.getCampo("CODIGO").getValor());
        String nivel = item.getNivel();

        if (nivel.equals("1")) {
            return; // nivel superior
        }

        String codCtaSup = item.getCodCtaSup();
        ItemTabelaContasRef itemPai =
            (ItemTabelaContasRef) tabela.getItem(codCtaSup);

        List<FiltroCampoValorComparador> filtros =
            new ArrayList<FiltroCampoValorComparador>();

        filtros.add(new FiltroCampoValorComparador(
            "CODIGO",
            itemPai.getCodigo(),
            EnumComparadores.IGUAL));
        filtros.add(new FiltroCampoValorComparador(
                "ID_PAI",
                registro.getIdPai().toString(),
                EnumComparadores.IGUAL));

        // The parent is looked up within the same register and under the same ID_PAI, so sums
        // never cross period records.
        Registro registroContaPai =
        	persistencia.getRegistroDAO().selecionarPrimeiroRegistro(registro.getMetadadosRegistro(),
                filtros);

        BigDecimal soma = BigDecimal.ZERO;

        List<ParametroCampoValor> parametros =
            new ArrayList<ParametroCampoValor>();

        // When the field has an IND_ companion, the SQL fragment from the IF_IND template replaces
        // the bare field name so the query can sum signed values; otherwise the field name itself
        // is summed.
        boolean temIndicador = UtilOperBalanco.temIndicador(registro, metadadosCampo);
        
        String campoOuIfInd = metadadosCampo.getId();
        if (temIndicador) {
            parametros.add(new ParametroCampoValor("CAMPO", metadadosCampo.getId()));
            campoOuIfInd = persistencia.getRegistroDAO().getSql("IF_IND", parametros);
        }
        parametros.add(new ParametroCampoValor("CAMPO_OU_IF_IND", campoOuIfInd));
        parametros.add(new ParametroCampoValor("REG", registro.getMetadadosRegistro().getId()));
        // The table name is fetched again here rather than taken from nomeTabelaContasRef, so this
        // method also works when called outside run.
        parametros.add(new ParametroCampoValor("CONTAS_REF", obterNomeTabelaContasReferenciais()));
        parametros.add(new ParametroCampoValor("ID", String.valueOf(registro.getId())));
        parametros.add(new ParametroCampoValor("COD_CTA_SUP", item.getCodCtaSup()));
        parametros.add(new ParametroCampoValor("REG_PERIODO", registro.getMetadadosRegistro().getMetadadosRegistroPai().getId()));
        parametros.add(new ParametroCampoValor("PERIODO", periodo));

        IIteradorRegistro obterSoma = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_SOMA_CONTAS_REF.name(), parametros);
        
        // Only the last row's value is kept, and with no row the sum stays zero.
        for (Registro reg : obterSoma) {
        	soma = new BigDecimal(reg.getCampo(0).getValor().replace(',', '.'));
        }
        obterSoma.fechar();
        
        
        // Adiciona o saldo da própria conta
        String valor = registro.getCampo(metadadosCampo.getId()).getValor().replace(',','.') ;
        // An empty own value counts as zero, and the comma decimal is converted before parsing.
        BigDecimal valorRegistro = valor.equals("") ? BigDecimal.ZERO: new BigDecimal(valor); 
        
        if (temIndicador) {
        	// C adds the own value and any other indicator subtracts it. For example, a query sum
        	// of 300 and an own value of 120 with D give 180, so the parent gets C and "180".
        	soma = soma.add(registro.getCampo("IND_" + metadadosCampo.getId()).getValor().equals("C") ? valorRegistro : valorRegistro.negate());
        } else {
            soma = soma.add(valorRegistro);
        }
        
        if (temIndicador) {
            registroContaPai.getCampo("IND_" + metadadosCampo.getId()).setValor(soma.compareTo(BigDecimal.ZERO) < 0 ? "D" : "C");
            }
        
        // The absolute value is stored with a comma decimal; when the field has no indicator, the
        // sign of a negative sum is dropped.
        registroContaPai.getCampo(metadadosCampo.getId()).setValor(soma.abs().toPlainString().replace('.', ','));
        persistencia.getRegistroDAO().atualizar(registroContaPai);        
        
        // atualiza as contas ascendentes
        atualizarValorContasSinteticasAscendentes(registroContaPai, metadadosCampo, periodo);
    }

    /**
     * Pushes a changed K156/K356 mapping into the balance registers of its period. It climbs K56
     * to K55 to K030 to read PER_APUR. For each of the six balance registers it finds the period
     * record and the account whose CODIGO equals the mapping's COD_CTA_REF, recomputes the value
     * from OBTER_SOMA_MAPEAMENTOS, saves it and propagates it upward. For K156 mappings on L100,
     * P100 and U100 it also refreshes initial balances.
     */
    @Override
    public void propagarAlteracaoRegistroK56ParaBalanco(Registro registroK56)
        throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
    	    	
    	Registro registroK55 = persistencia.getRegistroDAO().selecionarRegistro(registroK56.getMetadadosRegistro().getMetadadosRegistroPai(), registroK56.getIdPai());

    	Registro registroK030 = persistencia.getRegistroDAO().selecionarRegistro(registroK55.getMetadadosRegistro().getMetadadosRegistroPai(), registroK55.getIdPai());

    	String periodo = registroK030.getCampo("PER_APUR").getValor();
    	
    	String[] registrosBalanco = {"L100", "L300", "P100", "P150", "U100", "U150"};
    	
    	List<FiltroCampoValorComparador> filtroPeriodo = new ArrayList<FiltroCampoValorComparador>();
        filtroPeriodo.add(new FiltroCampoValorComparador("PER_APUR", periodo, EnumComparadores.IGUAL));
        
    	// The same filter list is cleared and refilled for each register and, inside, for each
    	// period.
    	List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
    	
    	for (int i=0; i < registrosBalanco.length; i++) {
    		Registro registroPeriodoBalanco = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro(registrosBalanco[i]).getMetadadosRegistroPai(), filtroPeriodo);

    		// A register with no period record for this PER_APUR, or no account with this code, is
    		// skipped.
    		if (registroPeriodoBalanco != null) {
    			filtros.clear();
    			filtros.add(new FiltroCampoValorComparador("CODIGO", registroK56.getCampo("COD_CTA_REF").getValor(), EnumComparadores.IGUAL));
    			filtros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(registroPeriodoBalanco.getId()), EnumComparadores.IGUAL));
    			Registro registroBalanco = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro(registrosBalanco[i]), filtros);
    			if (registroBalanco != null) {
    				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
    				parametros.add(new ParametroCampoValor("REG_MAP", registroK56.getMetadadosRegistro().getId()));
    				parametros.add(new ParametroCampoValor("REG_MAP_PAI", registroK56.getMetadadosRegistro().getMetadadosRegistroPai().getId()));
    				parametros.add(new ParametroCampoValor("REG_MAP_AVO", registroK56.getMetadadosRegistro().getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
    				parametros.add(new ParametroCampoValor("REG_BAL", descritor.getMetadadosRegistro(registrosBalanco[i]).getId()));
    				parametros.add(new ParametroCampoValor("REG_BAL_PAI", descritor.getMetadadosRegistro(registrosBalanco[i]).getMetadadosRegistroPai().getId()));
    				parametros.add(new ParametroCampoValor("COD_CTA_REF", registroK56.getCampo("COD_CTA_REF").getValor()));
    				parametros.add(new ParametroCampoValor("PER_APUR", periodo));
    				
    				IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
        					EnumQueries.OBTER_SOMA_MAPEAMENTOS.name(),
        					parametros);

    				Registro registro = registros.proximo();

					registros.fechar();
					
    				if (registro != null) {
    					String nomeCampo = "VAL_CTA_REF_FIN";
    					// The result registers use VALOR, while L100, P100 and U100 use
    					// VAL_CTA_REF_FIN.
    					if (registrosBalanco[i].equals("L300") || registrosBalanco[i].equals("P150") || registrosBalanco[i].equals("U150")) {
    						nomeCampo = "VALOR";
    					}
    					
    					String valorCampo = registro.getCampo(0).getValor().replace(',', '.');
    					// An empty sum is treated as "0".
    					if (Campo.verificaVazio(valorCampo)) {
    						valorCampo = "0";
    					}
    					BigDecimal soma = new BigDecimal(valorCampo);
    					
						// Here a non-negative sum sets D and a negative one sets C; for example
						// -80 gives C and "80".
						registroBalanco.getCampo("IND_" + nomeCampo).setValor("D");
						if (soma.compareTo(BigDecimal.ZERO) < 0) {
							registroBalanco.getCampo("IND_" + nomeCampo).setValor("C");
						}
    						
						registroBalanco.getCampo(nomeCampo).setValor(soma.abs().toPlainString().replace('.', ','));
						persistencia.getRegistroDAO().atualizar(registroBalanco);
    					
    					atualizarValorContasSinteticasAscendentes(registroBalanco, registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo), periodo);
    					
    					// The condition only holds for a K156 mapping paired with L100, P100 or
    					// U100.
    					if (!registroK56.getMetadadosRegistro().getId().equals("K356") && 
    							!registrosBalanco[i].equals("L300") && 
    							!registrosBalanco[i].equals("P150") &&
    							!registrosBalanco[i].equals("U150")) {
    						// Atualiza os saldos iniciais presentes no balanço para a conta do K156
    						nomeCampo = "VAL_CTA_REF_INI";
    						// First rewrites the initial balance of this one account from the
    						// SEM_RECUP templates. Then, for every period record of the balance's
    						// period type, it re-selects the account and propagates
    						// VAL_CTA_REF_INI up the hierarchy for that period.
    						replicarSaldosIniciais(registrosBalanco[i], registroK56);
    						List<IdPeriodo> periodos = obterListaPeriodos(registroBalanco.getMetadadosRegistro().getMetadadosRegistroPai().getId());
    						for (IdPeriodo idPeriodo: periodos) {
    							filtros.clear();
    		        			filtros.add(new FiltroCampoValorComparador("CODIGO", registroK56.getCampo("COD_CTA_REF").getValor(), EnumComparadores.IGUAL));
    		        			filtros.add(new FiltroCampoValorComparador("ID_PAI", String.valueOf(idPeriodo.getId()), EnumComparadores.IGUAL));
    		        			registroBalanco = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro(registrosBalanco[i]), filtros);
    		        			atualizarValorContasSinteticasAscendentes(registroBalanco, registroBalanco.getMetadadosRegistro().getMetadadosCampo(nomeCampo), idPeriodo.getPeriodo());
    						}
    						
    					}
    				}
    			}
    		}
    	}
    }

    /**
     * Copies this record's final balance into the initial balance of the same account in the
     * following period. The period number comes from the single character at index 2. A P100 whose
     * next period has no matching record falls back to looking in L100.
     */
    @Override
	public void atualizarPosterior(Registro regCorrente, String periodoCorrente)
			throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna,
			ExcecaoVEP {
    	// For example "T03" yields "3", which becomes 4 and then "T04".
    	String perPosterior = "T0" + String.valueOf(Integer.valueOf(periodoCorrente.substring(2,3)) + 1);
    	
    	MetadadosRegistro metadadosRegAtual = regCorrente.getMetadadosRegistro(); 
    	MetadadosRegistro metadadosRegPeriodo = metadadosRegAtual.getMetadadosRegistroPai();
    	boolean balancoEncontrado = atualizarBalancoSaldoInicial(metadadosRegAtual, metadadosRegPeriodo.getId(), regCorrente, perPosterior);
    	if (metadadosRegAtual.getId().equals("P100") && !balancoEncontrado) {
    		MetadadosRegistro metadadosL100 = descritor.getMetadadosRegistro("L100");
    		atualizarBalancoSaldoInicial(metadadosL100, metadadosL100.getMetadadosRegistroPai().getId(), regCorrente, perPosterior);
    	}
	}

	/**
	 * Looks up the record of metadadosBalanco under the period type tipoPeriodo whose PER_APUR is
	 * perPosterior and whose CODIGO matches. If found, it copies IND_VAL_CTA_REF_FIN and
	 * VAL_CTA_REF_FIN into the INI fields, saves the record, propagates upward for perPosterior
	 * and returns true; otherwise it returns false.
	 */
	private boolean atualizarBalancoSaldoInicial(MetadadosRegistro metadadosBalanco, String tipoPeriodo,
			Registro regCorrente, String perPosterior) 
			throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoVEP {
		boolean balancoEncontrado = false;
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_BAL", metadadosBalanco.getId()));
		parametros.add(new ParametroCampoValor("REG_PER", tipoPeriodo));
		parametros.add(new ParametroCampoValor("PER_APUR", perPosterior));
		parametros.add(new ParametroCampoValor("CODIGO", regCorrente.getCampo("CODIGO").getValor()));
		
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
				metadadosBalanco,
				EnumQueries.OBTER_REGISTRO_BALANCO.name(),
				parametros);

		Registro registro = registros.proximo();

		registros.fechar();
		
		if (registro != null) {
			//Faz a propagação do valor de saldo final do ano anterior para o saldo inicial do ano posterior
			registro.getCampo("IND_VAL_CTA_REF_INI").setValor(regCorrente.getCampo("IND_VAL_CTA_REF_FIN").getValor());
			registro.getCampo("VAL_CTA_REF_INI").setValor(regCorrente.getCampo("VAL_CTA_REF_FIN").getValor());
			persistencia.getRegistroDAO().atualizar(registro);
			MetadadosCampo metadadosCampo = registro.getCampo("VAL_CTA_REF_INI").getMetadadosCampo();
			String nomeCampo = metadadosCampo.getId();
			// If the field id starts with IND, the text after the first underscore names the value
			// field, e.g. IND_X becomes X, so propagation always works on the value field.
			boolean isInd = nomeCampo.startsWith("IND");
			if (isInd) {
				metadadosCampo = registro.getCampo(nomeCampo.substring(nomeCampo.indexOf("_") + 1)).getMetadadosCampo();
			}
			atualizarValorContasSinteticasAscendentes(registro, metadadosCampo, perPosterior);
			balancoEncontrado = true;
		}
		return balancoEncontrado;
	}

	/**
	 * For each K030 period, finds the K55 of type regK55 matching COD_CTA, the J051's COD_CCUS and
	 * the period, and adds a tipoRegK56 record under it with the J051's COD_CTA_REF. Only the
	 * first K56 under a K55 takes its final balance; later ones get an empty value but the K55's
	 * indicator. A K56 with the same COD_CTA_REF under that K55 is never duplicated.
	 */
	@Override
	public void replicarK56(String regK55, String tipoRegK56, String codCtaJ050, Registro regJ051)
			throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido, ExcecaoLeituraTabelaExterna {
		List<IdPeriodo> periodos = obterListaPeriodos("K030");
		for (IdPeriodo p: periodos) {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>(); 
			parametros.add(new ParametroCampoValor("K_55", regK55));
			parametros.add(new ParametroCampoValor("COD_CTA", codCtaJ050));
			parametros.add(new ParametroCampoValor("COD_CCUS", regJ051.getCampo("COD_CCUS").getValor()));
			parametros.add(new ParametroCampoValor("PER_APUR", p.getPeriodo()));
			parametros.add(new ParametroCampoValor("DEB_CRED_INI", ""));
			
			IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_K55_POR_PERIODO.name(), parametros);
			Registro regK_55 = iterador.next();
			iterador.fechar();
			
			if (regK_55 != null) {
				MetadadosRegistro metadadosRegistroK56 = descritor.getMetadadosRegistro(tipoRegK56);
				Registro regK56 = new Registro(regK_55.getId(), metadadosRegistroK56);
		    	regK56.getCampo("COD_CTA_REF").setValor(regJ051.getCampo("COD_CTA_REF").getValor());
		    	
	            // Conta os registros K56 já existentes sob o K55 do período
	            List<FiltroCampoValorComparador> filtroK56 = new ArrayList<FiltroCampoValorComparador>();
	            filtroK56.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(), String.valueOf(regK_55.getId()), EnumComparadores.IGUAL));
	            // The count of existing K56 records uses the structural ID_PAI name, and it
	            // decides whether this new record carries the K55 balance.
	            long qtdRegsK56 = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroK56, filtroK56);
	        	
	            boolean replicar = false;
	            
	            // Se não existir K56 para este K55, o saldo do K55 é copiado e propagado para o balanço
	            if (qtdRegsK56 == 0L) {
	            	replicar = true;
	            	regK56.getCampo("VL_SLD_FIN").setValor(regK_55.getCampo("VL_SLD_FIN").getValor());
	            	regK56.getCampo("IND_VL_SLD_FIN").setValor(regK_55.getCampo("IND_VL_SLD_FIN").getValor());
	            } else {
	            	// Se já existir qualquer K56 no K55, apenas o indicador de saldo é importado do K55 e o K56
	            	// será criado com saldo vazio.
	            	regK56.getCampo("VL_SLD_FIN").setValor("");
	            	regK56.getCampo("IND_VL_SLD_FIN").setValor(regK_55.getCampo("IND_VL_SLD_FIN").getValor());
	            }
	            // Só insere o K56 se ele já não existir
	            List<FiltroCampoValorComparador> criterio = new ArrayList<FiltroCampoValorComparador>();
	            criterio.add(new FiltroCampoValorComparador("COD_CTA_REF",
	            		regK56.getCampo("COD_CTA_REF").getValor(), EnumComparadores.IGUAL));
	            criterio.add(new FiltroCampoValorComparador("ID_PAI",
	            		regK_55.getId().toString(), EnumComparadores.IGUAL));
	            Registro k156Existente =
	            		persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroK56, criterio);
	            // The balance is propagated only when the record is actually inserted and is the
	            // first under its K55; an empty-valued record leaves the balances untouched.
	            if (k156Existente == null) {
	            	persistencia.getRegistroDAO().inserir(regK56);
	                if (replicar) {
		            	propagarAlteracaoRegistroK56ParaBalanco(regK56);
	                }
	            }
			}
		}
	}
	
	/**
	 * Re-derives mapping and balances after an import, depending on which groups were selected: J,
	 * K and the L/P/S/U balances. The five conditions are mutually exclusive, so at most one
	 * branch runs, and with nothing selected nothing happens. The persistencia parameter is used
	 * only for the K156/K356 removals; every other step uses the field.
	 */
	public void replicarImportacao(IPersistencia persistencia, boolean selecionouJ, boolean selecionouK, boolean selecionouLPSU, 
			long qtdL100, long qtdP100, long qtdS100, long qtdU100, long qtdK156, long qtdK356, long qtdJ050, boolean replicarSaldosFinais) throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo, ExcecaoLeituraTabelaExterna {
		// J alone: existing K156/K356 are discarded and rebuilt from the imported J data before
		// balances are recomputed.
		if (selecionouJ && !selecionouK && !selecionouLPSU) { 
			persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("K156"));
			persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("K356"));
			replicarMapeamento();
			replicarSaldosFinais("K156", "L100");
			replicarSaldosFinais("K356", "L300");
			replicarSaldosFinais("K156", "P100");
			replicarSaldosFinais("K356", "P150");
			replicarSaldosFinais("K156", "U100");
			replicarSaldosFinais("K356", "U150");
			// The extra pass first sets nomeTabelaContasRef and then also recomputes initial
			// balances and synthetic sums; the six calls above ran with whatever that field held
			// before.
			if (replicarSaldosFinais) {
				replicarSaldosFinaisImportacao();	
			}
			replicarSaldosIniciais("L100");
			replicarSaldosIniciais("P100");
			replicarSaldosIniciais("U100");
		}
		if ((!selecionouJ && selecionouK && !selecionouLPSU) || (selecionouJ && selecionouK && !selecionouLPSU)) { //K+JK
			// Both counts must be zero, meaning neither K156 nor K356 was imported, for the
			// mapping to be derived here.
			if (qtdK156 == 0L && qtdK356 == 0L) { //Se não for importado o K
				replicarMapeamento();
			}
			replicarSaldosFinais("K156", "L100");
			replicarSaldosFinais("K356", "L300");
			replicarSaldosFinais("K156", "P100");
			replicarSaldosFinais("K356", "P150");
			replicarSaldosFinais("K156", "U100");
			replicarSaldosFinais("K356", "U150");
			if (replicarSaldosFinais) {
				replicarSaldosFinaisImportacao();	
			}
			replicarSaldosIniciais("L100");
			replicarSaldosIniciais("P100");
			replicarSaldosIniciais("U100");
		}
		// Balances alone are acted on only when J050 records exist, since mappings derive from
		// them.
		if (!selecionouJ && !selecionouK && selecionouLPSU && qtdJ050 > 0L) { 
			replicarSaldosFinais("K156", "L100");
			replicarSaldosFinais("K356", "L300");
			replicarSaldosFinais("K156", "P100");
			replicarSaldosFinais("K356", "P150");
			replicarSaldosFinais("K156", "U100");
			replicarSaldosFinais("K356", "U150");
			if (replicarSaldosFinais) {
				replicarSaldosFinaisImportacao();	
			}
			// Each initial balance is rebuilt only when none of that register was imported,
			// because the rebuild deletes every existing record of the register.
			if (qtdL100 < 1) {
				replicarSaldosIniciais("L100");
			}
			if (qtdP100 < 1) {
				replicarSaldosIniciais("P100");
			}
			if (qtdU100 < 1) {
				replicarSaldosIniciais("U100");
			}
		}	
		// J with balances: like J alone, but imported L100, P100 or U100 records are kept.
		if (selecionouJ && !selecionouK && selecionouLPSU) { // JL
			persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("K156"));
			persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("K356"));
			replicarMapeamento();
			replicarSaldosFinais("K156", "L100");
			replicarSaldosFinais("K356", "L300");
			replicarSaldosFinais("K156", "P100");
			replicarSaldosFinais("K356", "P150");
			replicarSaldosFinais("K156", "U100");
			replicarSaldosFinais("K356", "U150");
			if (replicarSaldosFinais) {
				replicarSaldosFinaisImportacao();	
			}

			if (qtdL100 < 1) {
				replicarSaldosIniciais("L100");
			}
			if (qtdP100 < 1) {
				replicarSaldosIniciais("P100");
			}
			if (qtdU100 < 1) {
				replicarSaldosIniciais("U100");
			}
		}
		// K with balances, with or without J: mapping is derived only when no K was imported, and
		// imported initial balances are kept.
		if ((!selecionouJ && selecionouK && selecionouLPSU) || (selecionouJ && selecionouK && selecionouLPSU)) { 
			if (qtdK156 == 0L && qtdK356 == 0L) { //Se não for importado o K
				replicarMapeamento();
			}
			replicarSaldosFinais("K156", "L100");
			replicarSaldosFinais("K356", "L300");
			replicarSaldosFinais("K156", "P100");
			replicarSaldosFinais("K356", "P150");
			replicarSaldosFinais("K156", "U100");
			replicarSaldosFinais("K356", "U150");
			if (replicarSaldosFinais) {
				replicarSaldosFinaisImportacao();	
			}

			if (qtdL100 < 1) {
				replicarSaldosIniciais("L100");
			}
			if (qtdP100 < 1) {
				replicarSaldosIniciais("P100");
			}
			if (qtdU100 < 1) {
				replicarSaldosIniciais("U100");
			}
		}
	}
	
	/**
	 * Sets the table name first, because the final-balance and synthetic queries use it as
	 * CONTAS_REF, then repeats steps 10 to 27 of run without updating the titles.
	 */
	private void replicarSaldosFinaisImportacao() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo {
		setarNomeTabelaContasReferenciais();
		replicarSaldosFinais("K156", "L100");
		replicarSaldosFinais("K356", "L300");
		replicarSaldosFinais("K156", "P100");
    	replicarSaldosFinais("K356", "P150");
    	replicarSaldosFinais("K156", "U100");
    	replicarSaldosFinais("K356", "U150");
    	
    	replicarSaldosIniciais("L100");
    	replicarSaldosIniciais("P100");
    	replicarSaldosIniciais("U100");
    	
    	calcularValorContasSinteticas("L100", "VAL_CTA_REF_INI");
    	calcularValorContasSinteticas("L100", "VAL_CTA_REF_FIN");
    	calcularValorContasSinteticas("L300", "VALOR");

    	calcularValorContasSinteticas("P100", "VAL_CTA_REF_INI");
    	calcularValorContasSinteticas("P100", "VAL_CTA_REF_FIN");
    	calcularValorContasSinteticas("P150", "VALOR");

    	calcularValorContasSinteticas("U100", "VAL_CTA_REF_INI");
    	calcularValorContasSinteticas("U100", "VAL_CTA_REF_FIN");
    	calcularValorContasSinteticas("U150", "VALOR");
	}
    
    /**
     * Pairs a period record's id with its PER_APUR text; obterListaPeriodos builds these and the
     * matching and propagation code reads them.
     */
    class IdPeriodo {
        private Long id;
        private String periodo;
        
        public IdPeriodo(Long id, String periodo) {
            this.id = id;
            this.periodo = periodo;
        }

        public Long getId() {
			return id;
		}
        
        public String getPeriodo() {
            return periodo;
        }
    }
    
    /**
     * Holds one matched period: the E030 id that is the copy source, the shared PER_APUR text and
     * the K030 id that becomes the new parent of the copies.
     */
    class IdOrigemPeriodoIdDestino {
        private Long idOrigem;
		private String periodo;
		private Long idDestino;

		public IdOrigemPeriodoIdDestino(Long idOrigem, String periodo, Long idDestino) {
            this.idOrigem = idOrigem;
            this.periodo = periodo;
            this.idDestino = idDestino;
        }

        public Long getIdOrigem() {
            return idOrigem;
        }
        
        public String getPeriodo() {
            return periodo;
        }

        public Long getIdDestino() {
            return idDestino;
        }
    }   
}
