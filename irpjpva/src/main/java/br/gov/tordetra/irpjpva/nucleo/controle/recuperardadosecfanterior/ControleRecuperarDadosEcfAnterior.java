/*
 * Copies data from a previous ECF (origem) into a new one (destino) while reporting progress.
 * run() stores the origin hash in 0010, then may copy registration records, builds E010 from the
 * origin balance-sheet registers, builds E015 through an auxiliary table filled from origin J050,
 * builds E020 and, depending on FORMA_TRIB, Y672, and may then regenerate M010 and M500, copy
 * opening balances and replicate account mappings. Each step counts its source rows, clears the
 * target register and stages new records in temporary files through a batch-insertion controller
 * that is then flushed to the database. Static helpers import a candidate ECF file and check its
 * signatures.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.excluir.IInteracaoExcluirEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.comum.progresso.AcaoProgressivaComTitulo;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.irpjpva.nucleo.controle.controlesaldos.IControleGerarSaldosParteB;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleReplicarDadosEcd;
import br.gov.tordetra.sped.irpj.validador.leitorescrituracao.LeitorArquivoHierarquicoInputStreamECF;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEcd;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.fachada.FachadaValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 *
 * Classe utilizada para controlar dados recuperados de uma ECF anterior.
 *
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO",
    versaoInicial = 1,
    versaoFinal = 4)
@VersaoServico(singleton = false,
    interfaceServico = IControleRecuperarDadosEcfAnterior.class,
    versao = 1)
public class ControleRecuperarDadosEcfAnterior extends AcaoProgressivaComTitulo<Object, Object>
    implements IControleRecuperarDadosEcfAnterior {

    /**
     * Title of the progress dialog that importar opens while the candidate file is read.
     */
    private static final String IMPORTAR_PARA_RECUPERAR_ECF_ANTERIOR = "Importando ECF";

    /**
     * Mensagem utilizada no método anotado {@link Aguarde} para informar o status da recuperação de dados cadastrais.
     */
    public static final String AGUARDE_RECUPERAR_DADOS_CADASTRAIS = "Recuperando dados cadastrais";
    
    /**
     * Descritor auxiliar utilizado para a tabela auxiliar da geração do E015.
     */
    private DescritorEscrituracao descritorAux;
   
    /**
     * ECF para onde os dados serão recuperados.
     */
    protected Escrituracao ecfDestino;

    /**
     * ECF de onde os dados serão recuperardados.
     */
    protected Escrituracao ecfOrigem;

    /**
     * Options chosen before run(): recuperarDadosCadastrais is checked inside
     * recuperarDadosCadastrais(), the other two directly in run().
     */
    protected boolean recuperarDadosCadastrais;
    protected boolean recuperarSaldos;
    protected boolean recuperarVinculacao;

    /**
     * Persistence of the destination ECF. Every query in this class runs through it, and the
     * origin data is reached by passing the origin database name as the BD parameter.
     */
    protected IPersistencia persistencia;

    /**
     * Destination 0020 and 0010 records cached by recuperarDadosCadastrais() and run(); the
     * conditional checks for optional registers read their indicator fields, so they must be
     * loaded before recuperarDadosCadastraisCondicionais runs.
     */
    Registro registro0020 = null;
    Registro registro0010 = null;
    
    /**
     * Occurrence and batch-insertion controllers, one pair per phase. The Aux pair writes AUX1
     * rows, FaseI writes one register at a time and flushes at once, FaseII stages E015, E020 and
     * Y672 together and is flushed once in run(), and FaseIII stages M010.
     */
    IControleOcorrencia controleOcorrenciaAux;
    IControleOcorrencia controleOcorrenciaFaseII;
    IControleInsercaoLote controleInsercaoLoteFaseII;
    IControleInsercaoLote controleInsercaoLoteAux;
    
    IControleOcorrencia controleOcorrenciaFaseI;
    IControleInsercaoLote controleInsercaoLoteFaseI;
    IControleOcorrencia controleOcorrenciaFaseIII;
    IControleInsercaoLote controleInsercaoLoteFaseIII;

    /**
     * Progress state read by getTitulo and getProgresso. Each step sets a title, sets the total
     * from a count query and then increments atualAcaoProgressiva once per record handled.
     */
    protected String tituloAcaoProgressiva;
    protected long totalAcaoProgressiva = 0;
    protected long atualAcaoProgressiva = 0;
    /**
     * While true, title and progress are taken from controleReplicar instead of the fields above;
     * recuperarVinculacaoContas sets it around the replication calls.
     */
    protected boolean progressoReplicar = false;

    /**
     * Created lazily by obterControleReplicar and reused on later calls.
     */
    IControleReplicarDadosEcd controleReplicar = null;

    /**
     * Factory used to obtain the obligation manager in isRegistroNaoDeveExistir and passed on to
     * the replication controller.
     */
    private FabricaObjetosVep fabricaObjetos;

    /**
     * Set to false at the start of run() and to true only after every step has finished without a
     * caught exception.
     */
    private boolean recuperacaoOk;


    /**
     * Indica se a recuperação de dados ocorreu corretamente.
     *
     * @return true-Recuperacao ok.
     *         false-houve problema/exceção durante a recuperação de dados.
     */
    public boolean isRecuperacaoOk() {
        return recuperacaoOk;
    }

    /**
     * Also exposed through recuperacaoOk(), which callers of the interface use.
     */
    public void setRecuperacaoOk(boolean recuperacaoOk) {
        this.recuperacaoOk = recuperacaoOk;
    }

    /**
     * Indica o nome/título da ação progressiva que está sendo executada.
     *
     * {@inheritDoc}
     */
    @Override
    public String getTitulo() {
        // During mapping and balance replication the delegated controller reports its own title.
        if (progressoReplicar) {
            return controleReplicar.getTitulo();
        }
        return tituloAcaoProgressiva;
    }

    /**
     * Indica o progresso de execução da ação progressiva.
     *
     * {@inheritDoc}
     */
    @Override
    public int getProgresso() {
        // Same delegation as getTitulo, so the bar follows the replication controller while it
        // works.
        if (progressoReplicar) {
            return controleReplicar.getProgresso();
        }
        // Total is 0 before any step has set it, or when a count query returned 0 rows.
        if (totalAcaoProgressiva == 0) {
            return 0; /* evita divisão por zero */
        }
        // Multiplying before dividing keeps integer precision, e.g. 37 of 200 gives 3700 / 200 =
        // 18 percent; the long product is cast to int only after division.
        return (int) ((atualAcaoProgressiva * 100) / totalAcaoProgressiva);
    }

    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    public void encerrar() {
    }

    /**
     *
     * {@inheritDoc}
     *
     */
    @Override
    public Object getObjetoProcessado() {
        // This action produces no result object; the outcome is read through isRecuperacaoOk.
        return null;
    }

    /**
     * Obtém a {@link Escrituracao} para onde os dados da ECF anterior serão migrados.
     *
     * @return a {@link Escrituracao} para onde os dados da ECF anterior serão migrados.
     */
    public Escrituracao getEcfDestino() {
        return ecfDestino;
    }

    /**
     * Seta a {@link Escrituracao} para onde os dados da ECF anterior serão migrados.
     *
     * @param ecfDestino para onde os dados da ECF anterior serão migrados.
     */
    public void setEcfDestino(Escrituracao ecfDestino) {
        this.ecfDestino = ecfDestino;
    }

    /**
     *
     * Obtém a {@link Escrituracao} de onde os dados serão migrados.
     *
     * @return a {@link Escrituracao} de onde os dados serão migrados.
     */
    public Escrituracao getEcfOrigem() {
        return ecfOrigem;
    }

    /**
     *
     * Seta a {@link Escrituracao} de onde os dados serão migrados.
     *
     * @param ecfOrigem de onde os dados serão migrados.
     */
    public void setEcfOrigem(Escrituracao ecfOrigem) {
        this.ecfOrigem = ecfOrigem;
    }

    /**
     * Seta parâmetro que indica se deve ser recuperado dados cadastrais da ECF anterior.
     *
     * @param recuperarDadosCadastrais dados cadastrais da ECF anterior.
     *        True se deverão ser recuperado os dados da ECF anterior
     *        False caso contrário.
     */
    public void setRecuperarDadosCadastrais(boolean recuperarDadosCadastrais) {
        this.recuperarDadosCadastrais = recuperarDadosCadastrais;
    }

    /**
     * Seta parâmetro que indica se devem ser recuperados os saldos iniciais.
     *
     * @param recuperarSaldos
     *        True se devem ser recuperados os saldos
     *        False caso contrário.
     */
    public void setRecuperarSaldos(boolean recuperarSaldos) {
        this.recuperarSaldos = recuperarSaldos;
    }

    /**
     * Seta parâmetro que indica se devem ser recuperadas as vinculações das contas referenciais
     * (J050, J051, J100, K156 e K356)
     *
     * @param recuperarVinculacao para as contas referenciais.
     *        True se devem ser recuperado os dados
     *        False caso contrário.
     */
    public void setRecuperarVinculacao(boolean recuperarVinculacao) {
        this.recuperarVinculacao = recuperarVinculacao;
    }

    public void setPersistencia(IPersistencia persistencia) {
        this.persistencia = persistencia;
    }

    public IPersistencia getPersistencia() {
        return persistencia;
    }

    public void setFabricaObjetos(FabricaObjetosVep fabricaObjetos) {
        this.fabricaObjetos = fabricaObjetos;
    }

    /****
     * Verifica se a ECF candidata pode ter seus dados recuperados para a ECF de destino: mesmo CNPJ básico, data final
     * da candidata igual ao dia anterior à data inicial da destino e mesmo tipo de ECF (TIP_ECF igual a 2 em ambas
     * ou diferente de 2 em ambas).
     *
     * @param ecfCandidata
     * @return true se a ECF candidata é passível de recuperação.
     */
    public boolean okCondicoesBasicas(Escrituracao ecfCandidata) {
        // The first eight characters of the CNPJ identify the company, so establishments of the
        // same company match; a CNPJ shorter than eight characters makes substring throw.
        String cnpjBasicoDestino = ecfDestino.getCnpj().substring(0, 8);
        String cnpjBasicoCandidata = ecfCandidata.getCnpj().substring(0, 8);

        if (!cnpjBasicoDestino.equals(cnpjBasicoCandidata)) {
            return false;
        }

        // Trabalha sempre em formato SPED
        String dataFinCandidata = UtilData.converterDate2DataSped(ecfCandidata.getDataFinal());
        // Both dates are turned into SPED text format so the comparison is a plain string equality
        // after subtracting one day from the destination start.
        String dataIniDestino = UtilData.converterDate2DataSped(ecfDestino.getDataInicial());
        String dataIniDestinoMenosUm = UtilData.subtraiDiasData(dataIniDestino, 1);

        // The candidate must end exactly the day before the destination begins; any gap or overlap
        // rejects it.
        if (!dataFinCandidata.equals(dataIniDestinoMenosUm)) {
            return false;
        }
        /* Verificação se a ecf anterior e a atual são do mesmo tipo. */

        try {
            // Reused for whichever of the two ECFs needs its 0000 record read from its own
            // database.
            IPersistencia persistenciaAux = null;
            Registro reg0000 = null;

            String tipEcfDestino = ecfDestino.getTipEcf();
            // When the ECF object carries no TIP_ECF, the value is read from field TIP_ECF of the
            // 0000 record in that ECF's own database, which is opened and closed just for this
            // read.
            if (Campo.verificaVazio(tipEcfDestino)) {
                persistenciaAux = FachadaVepModuloPersistencia.getGerentePersistencia(ecfDestino.getDescritor()).abrirPersistencia(ecfDestino.getNomeBD(), ecfDestino.getDescritor(), PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(ecfDestino));
                reg0000 = persistenciaAux.getRegistroDAO().selecionarRegistro(ecfDestino.getDescritor().getMetadadosRegistro("0000"), new ArrayList<>());
                tipEcfDestino = reg0000.getCampo("TIP_ECF").getValor();
                persistenciaAux.fecharPersistencia();
            }

            String tipEcfCandidata = ecfCandidata.getTipEcf();
            if (Campo.verificaVazio(tipEcfCandidata)) {
                persistenciaAux = FachadaVepModuloPersistencia.getGerentePersistencia(ecfCandidata.getDescritor()).abrirPersistencia(ecfCandidata.getNomeBD(), ecfCandidata.getDescritor(),
                    PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(ecfCandidata));
                reg0000 = persistenciaAux.getRegistroDAO().selecionarRegistro(ecfCandidata.getDescritor().getMetadadosRegistro("0000"), new ArrayList<>());
                tipEcfCandidata = reg0000.getCampo("TIP_ECF").getValor();
                persistenciaAux.fecharPersistencia();
            }

            // Type 2 must pair with type 2, and any other type pairs with any other non-2 type;
            // e.g. destination 1 and candidate 3 pass, destination 2 and candidate 1 fail.
            if (tipEcfDestino.equals("2")) {
                if (!tipEcfCandidata.equals("2")) {
                    return false;
                }
                return true;
            } else {
                if (!tipEcfCandidata.equals("2")) {
                    return true;
                }
                return false;
            }
        } catch (ExcecaoAcessoPersistencia e) {
            // A persistence error is passed to the global handler and execution then falls through
            // to the final return true.
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
        return true;
    }

    /**
     * Indica se uma ECF encontrasse em um estado passível de recuperar sua ECF anterior.
     *
     * Não são passíveis os estados IMPORTADA, EM_EDICAO, VALIDADA e GERADA_PARA_ENTREGA.
     *
     * @param estado da ECF
     * @return estado passível de recuperar de ECF anterior.
     */
    public static boolean estadoPassivelDeRecuperacao(EnumEstadoEscrituracao estado) {
        // Any state other than the four listed, including null, passes, because each comparison is
        // by reference to the enum constants.
        if (estado != EnumEstadoEscrituracao.IMPORTADA && estado != EnumEstadoEscrituracao.EM_EDICAO && estado != EnumEstadoEscrituracao.VALIDADA &&
            estado != EnumEstadoEscrituracao.GERADA_PARA_ENTREGA) {
            return true;
        }
        return false;
    }
    
    private void iniciarControleInsercaoLoteAux() throws ExcecaoManipulacaoArquivo {
        // Version 2 of the ECD descriptor is used only for the AUX1 register layout.
        descritorAux = EnumXmlDescritorEcd.getDescritor(2); // A versão utilizada não irá importa, apenas sobre a estrutura dos registros
        controleOcorrenciaAux = new ControleOcorrencia(descritorAux);
        List<String> listaIdRegistros = new ArrayList<String>();
        MetadadosRegistro metadadosRegistro = descritorAux.getMetadadosRegistro("AUX1");
        listaIdRegistros.add(metadadosRegistro.getId());
        // The controller is limited to AUX1, so only those rows are staged in its temporary files.
        controleInsercaoLoteAux = new ControleInsercaoLoteRegistrosEspecificados(descritorAux, persistencia, controleOcorrenciaAux, listaIdRegistros);
        controleInsercaoLoteAux.criarArquivosTemporarios();
    }
    
    /**
     * {@inheritDoc}
     *
     * Essa parte do método é repassada para o método assíncrono.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void run() {

        // Cleared first so a failure anywhere below leaves the flag false for callers.
        setRecuperacaoOk(false);
        // The phase II controller is built here and shared by gerarE015, gerarE020 and gerarY672,
        // so their records accumulate in one batch and get consecutive ids per register until the
        // flush below.
        controleOcorrenciaFaseII = new ControleOcorrencia(ecfDestino.getDescritor());
        List<String> listaIdRegistrosFaseII = new ArrayList<String>();
        listaIdRegistrosFaseII.add("E015"); 
        listaIdRegistrosFaseII.add("E020"); 
        listaIdRegistrosFaseII.add("Y672");
        controleInsercaoLoteFaseII = new ControleInsercaoLoteRegistrosEspecificados(ecfDestino.getDescritor(), persistencia, controleOcorrenciaFaseII, listaIdRegistrosFaseII);
        
        String formaTrib;
        String tipEscPre;
        Campo campo;

        try {
            // Reads the destination 0010 record and stores the origin hash without signature in
            // HASH_ECF_ANTERIOR, linking the new ECF to the one it came from.
            registro0010 = persistencia.getRegistroDAO().selecionarRegistro(ecfDestino.getDescritor().getMetadadosRegistro("0010"), new ArrayList<>());
            registro0010.getCampo("HASH_ECF_ANTERIOR").setValor(ecfOrigem.getHashArquivoSemAssinatura());
            
            persistencia.getRegistroDAO().atualizar(registro0010);
            
            // Temporary files must exist before gerarE015, gerarE020 and gerarY672 write into
            // them.
            controleInsercaoLoteFaseII.criarArquivosTemporarios();
            
            // Runs first so that registro0020 and registro0010 are refreshed when dados cadastrais
            // are copied.
            recuperarDadosCadastrais();

            // E010 is generated and flushed before E015, whose rows take their parent id from the
            // ID_E010 column returned by its query.
            gerarE010();

            gerarE015();

            gerarE020();

            // A missing field yields an empty string, which matches none of the FORMA_TRIB tests
            // below.
            campo = registro0010.getCampo("FORMA_TRIB");
            formaTrib = campo != null ? campo.getValor() : "";

            campo = registro0010.getCampo("TIP_ESC_PRE");
            tipEscPre = campo != null ? campo.getValor() : "";

            // Y672 is generated for FORMA_TRIB 6, or for 5 or 7 when TIP_ESC_PRE is L; e.g.
            // FORMA_TRIB 5 with TIP_ESC_PRE C skips it.
            if (formaTrib.equals("6") || ((formaTrib.equals("5") || formaTrib.equals("7")) && tipEscPre.equals("L"))) {
                gerarY672();
            }
            
            // Writes the staged E015, E020 and Y672 records to the database in one flush and then
            // deletes the temporary files.
            controleInsercaoLoteFaseII.realizaFlushArquivosTemporariosParaBanco();
            controleInsercaoLoteFaseII.removeArquivosTemporarios();

            // Part B balances (M010, M500) are rebuilt only for FORMA_TRIB 1 to 4, and only after
            // E020 has been flushed because M010 is derived from it.
            if (formaTrib.equals("1") || formaTrib.equals("2") || formaTrib.equals("3") || formaTrib.equals("4")) {
                atualizarSaldosParteB();
            }
            if (recuperarSaldos) {
                recuperarSaldos();
            }

            if (recuperarVinculacao) {
                recuperarVinculacaoContas();
            }
            
            setRecuperacaoOk(true);
            
        } catch (ExcecaoAcessoPersistencia | ExcecaoManipulacaoArquivo | ParseException | ExcecaoLeituraTabelaExterna | IOException ex) {
            // Any of these checked exceptions stops the remaining steps and is registered on the
            // progressive action; recuperacaoOk remains false.
            registrarExcecao(new ExcecaoAcaoProgressiva(ex));
        }

    }

    /**
     * Recupera os dados cadastrais da ECF anterior para a nova escrituração criada.
     *
     * Caso a propriedade <b>recuperarDadosCadastrais</b> seja falsa esse método não executará nenhum comando.
     *
     * @throws ExcecaoAcessoPersistencia ocorre quando houve algum problema na manipulção com a persistência.
     * @throws IOException
     * @throws ExcecaoManipulacaoArquivo 
     */
    @Aguarde(tituloJanela = "Aguarde...",
        tituloAcao = AGUARDE_RECUPERAR_DADOS_CADASTRAIS,
        identificador = AGUARDE_RECUPERAR_DADOS_CADASTRAIS)
    public void recuperarDadosCadastrais() throws ExcecaoManipulacaoArquivo, IOException {

        // When the option is off, neither the cached records nor any register is touched.
        if (recuperarDadosCadastrais) {

            // Both records are cached in fields because the per-register conditional checks read
            // their indicator fields.
            registro0020 = persistencia.getRegistroDAO().selecionarRegistro(ecfDestino.getDescritor().getMetadadosRegistro("0020"), new ArrayList<>());
            registro0010 = persistencia.getRegistroDAO().selecionarRegistro(ecfDestino.getDescritor().getMetadadosRegistro("0010"), new ArrayList<>());
            /* Condicionais */
            List<String> registros = new ArrayList<String>(Arrays.asList("0030", "0035", "0930", "V010", "V020", "X280", "X340", "X356", "X357", "X410", "Y590", "Y600", "Y612", "Y620", "Y630", "Y640",
                "Y650", "Y672"));
            
            // Each register is handled independently: it is skipped, or its destination rows are
            // replaced, according to recuperarDadosCadastraisCondicionais.
            for (String registro : registros) {
                recuperarDadosCadastrais(registro);
            }
        }

    }

    /**
     * Recuperar os saldos iniciais dos registros de balanço.
     *
     * @throws ExcecaoAcessoPersistencia
     * @throws IOException
     * @throws ExcecaoManipulacaoArquivo 
     * @throws ExcecaoLeituraTabelaExterna 
     */
    protected void recuperarSaldos() throws ExcecaoAcessoPersistencia, IOException, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo {
        /* Saldos iniciais */
        recuperarSaldosIniciais("L100");
        // Each balance-sheet register is processed in turn with its own count and progress reset.
        recuperarSaldosIniciais("P100");
        recuperarSaldosIniciais("U100");
    }

    private void recuperarDadosCadastrais(String nomeRegistro) throws ExcecaoManipulacaoArquivo, IOException {
        // Skipped registers keep whatever rows the destination already has, since the removal
        // below is never reached.
        if (!recuperarDadosCadastraisCondicionais(nomeRegistro)) {
            return;
        }
        
        // A fresh controller pair per register, so occurrence numbering starts again for every
        // register copied.
        controleOcorrenciaFaseI = new ControleOcorrencia(ecfDestino.getDescritor());
        List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add(nomeRegistro); 
        controleInsercaoLoteFaseI = new ControleInsercaoLoteRegistrosEspecificados(ecfDestino.getDescritor(), persistencia, controleOcorrenciaFaseI, listaIdRegistros);
        
        controleInsercaoLoteFaseI.criarArquivosTemporarios();
        
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // BD carries the origin database name and REG the origin register id, so the generic
        // OBTER_REG queries read that register from the origin.
        parametros.add(new ParametroCampoValor("BD", ecfOrigem.getNomeBD()));

        tituloAcaoProgressiva = "Gerando " + nomeRegistro;

        MetadadosRegistro metadadosRegistroOrigem = ecfOrigem.getDescritor().getMetadadosRegistro(nomeRegistro);
        parametros.add(new ParametroCampoValor("REG", metadadosRegistroOrigem.getId()));
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.COUNT_OBTER_REG.toString(), parametros);
        // The count query returns one row whose first column holds the row count as text.
        totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.fechar();
        atualAcaoProgressiva = 0;
        MetadadosRegistro metadadosRegistroDestino = ecfDestino.getDescritor().getMetadadosRegistro(nomeRegistro);
        // All destination rows of the register are deleted before copying, so running the recovery
        // again replaces rather than duplicates them.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistroDestino);
                
        Registro registroDestino;
        IIteradorRegistro registrosOrigem = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroOrigem, EnumQueries.OBTER_REG.toString(), parametros);
        for (Registro registroOrigem : registrosOrigem) {
            // Fields are copied by matching id, with the per-register rules of geraRegistroDestino
            // applied.
            registroDestino = geraRegistroDestino(metadadosRegistroDestino, registroOrigem);
            // The occurrence counter is incremented and its new value becomes the record id, so
            // ids run 1, 2, 3 within this register.
            controleOcorrenciaFaseI.incrementaOcorrenciaRegistro(registroDestino);
            registroDestino.setId(controleOcorrenciaFaseI.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));
            controleInsercaoLoteFaseI.insereRegistroEmArquivoTemporario(registroDestino);
            atualAcaoProgressiva++;
        }
        registrosOrigem.close();
        // Flush and removal happen per register, so each register is in the database before the
        // next one starts.
        controleInsercaoLoteFaseI.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLoteFaseI.removeArquivosTemporarios();
    }

    /**
     * Verifica pelo nome do registro se o mesmo não deve existir na ECF de destino.
     *
     * Utiliza o tipo de obrigatoriedade do registro independente de sua abrangência.
     *
     * @param idRegistro com o registro na ECF de destino
     * @return true se o registro não deve existir ou se não existir no descritor da ECF de origem ou de destino.
     */
    protected boolean isRegistroNaoDeveExistir(String idRegistro) {
        // A register absent from either descriptor is treated as one that must not exist, so it is
        // never copied.
        if (getEcfOrigem().getDescritor().getMetadadosRegistro(idRegistro) != null && getEcfDestino().getDescritor().getMetadadosRegistro(idRegistro) != null) {
            IGerenteObrigatoriedade gerenteObrigatoriedade = (IGerenteObrigatoriedade) fabricaObjetos.getInstancia(IGerenteObrigatoriedade.class);
            // Obligation is evaluated on the destination metadata with an empty parameter map, so
            // it does not depend on any field values.
            EnumTipoObrigatoriedadeRegistro enumTipoObrig = gerenteObrigatoriedade.getObrigatoriedadeRegistro(getEcfDestino().getDescritor().getMetadadosRegistro(idRegistro), new HashMap<>());
            if (EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR == enumTipoObrig) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Gera um registro destino preenchido com os campos encontrados na origem.
     *
     * @param metadadosRegistroDestino MetadadosRegistro do registro destino.
     * @param registroOrigem que será replicado no registro de destino.
     * @return Novo Registro destino preenchido apenas com os campos com mesmo id do registro origem.
     */
    private Registro geraRegistroDestino(MetadadosRegistro metadadosRegistroDestino, Registro registroOrigem) {
        // The new record keeps the parent id of the origin record.
        Registro registroDestino = new Registro(registroOrigem.getIdPai(), metadadosRegistroDestino);

        // No Y590 o valor atual da ECF anterior passa a ser o valor anterior
        if (metadadosRegistroDestino.getId().equals("Y590")) {
            // Set before the copy loop; because the Y590 rule below skips every field except
            // three, VL_ANT is not overwritten afterwards.
            registroDestino.getCampo("VL_ANT").setValor(registroOrigem.getCampo("VL_ATUAL").getValor());
        }

        Campo campoDestino;

        // Copia os campos de mesmo ID
        for (Campo campoOrigem : registroOrigem.getCampos()) {
            // Origin fields without a same-id field in the destination layout are ignored.
            campoDestino = registroDestino.getCampo(campoOrigem.getID());
            if (campoDestino != null) {

                // No Y600 os campos de valor só são copiados quando DT_FIM_SOC estiver preenchido
                if (metadadosRegistroDestino.getId().equals("Y600") && campoDestino.getID().startsWith("VL") && Campo.verificaVazio(registroOrigem.getCampo("DT_FIM_SOC").getValor())) {
                    continue;
                }
                // For Y612 every field whose id starts with VL stays empty.
                if (registroDestino.getMetadadosRegistro().getId().equals("Y612") && campoDestino.getID().startsWith("VL")) { // Y612 deve ser todo em branco
                    continue;
                }
                // For Y640 only CNPJ, COND_DECL and CNPJ_LID are copied.
                if (metadadosRegistroDestino.getId().equals("Y640") && (!campoDestino.getID().equals("CNPJ") && !campoDestino.getID().equals("COND_DECL") && !campoDestino.getID().equals("CNPJ_LID"))) {
                    continue;
                }
                // For Y590 only TIP_ATIVO, PAIS and DISCRIMINACAO are copied; VL_ANT was already
                // filled above.
                if (metadadosRegistroDestino.getId().equals("Y590") && !campoDestino.getID().equals("TIP_ATIVO") && !campoDestino.getID().equals("PAIS") && !campoDestino.getID().equals("DISCRIMINACAO")) {
                    continue;
                }
                campoDestino.setValor(campoOrigem.getValor());
            }
        }
        return registroDestino;
    }

    /**
     * Verifica, se houver, condições específicas para que a recuperação de dados ocorra do registro nomeRegistro.
     *
     * @param nomeRegistro que será realizado a recuperação das informações.
     * @return true Se todas as condições para recuperação do registro pode ocorrer (ignorar a ausência dos registros nas ECFs).
     *         Isso irá ocasionar em erros durante a validação, mas evitará que informações adicionais sejam
     *         inseridas de forma indevida.
     */
    private boolean recuperarDadosCadastraisCondicionais(String nomeRegistro) {
        /*Na ECF atual o registro não deve existir */
        if(isRegistroNaoDeveExistir(nomeRegistro))
            return false; 
        
        /* caso o registro a ser recuperado seja possivelmente não obrigatório por natureza retorna true. Validação posterior irá realizar consistência necessária */
        List<String> naoCondicionais = Arrays.asList("0030", "0035", "0930", "X280", "Y672");
        // These registers are copied whenever they may exist in the destination, with no indicator
        // check; later validation reports any inconsistency.
        if(naoCondicionais.contains(nomeRegistro))
            return true;
            
        // A register absent from either descriptor cannot be read or written, so it is skipped.
        if (ecfOrigem.getDescritor().getMetadadosRegistro(nomeRegistro) == null) { // a ECF de origem não possui esse registro
            return false;
        }

        if (ecfDestino.getDescritor().getMetadadosRegistro(nomeRegistro) == null) { // a ECF de destino não possui esse registro
            return false;
        }
            

        // Tratamento especial de registros que podem não ser obrigatórios. Também tratados corretamente na validação.
        if ((nomeRegistro.equals("V010") || nomeRegistro.equals("V020")) && registro0020.getCampo("IND_DEREX").getValor().equals("S")) {
            return true;
        }

        if (nomeRegistro.equals("V010")) {
            // V010 is also copied when IND_LUC_EXP or IND_RED_ISEN is S.
            if (registro0020.getCampo("IND_LUC_EXP").getValor().equals("S") || registro0020.getCampo("IND_RED_ISEN").getValor().equals("S")) {
                return true;
            }

        }

        // X340, X356 and X357 depend on IND_PART_EXT being S.
        if ((nomeRegistro.equals("X340") || nomeRegistro.equals("X356") || nomeRegistro.equals("X357")) && registro0020.getCampo("IND_PART_EXT").getValor().equals("S")) {
            return true;
        }

        // X410 depends on IND_E_COM_TI.
        if (nomeRegistro.equals("X410") && registro0020.getCampo("IND_E_COM_TI").getValor().equals("S")) {
            return true;
        }

        // Y590 depends on IND_ATIV_EXT.
        if (nomeRegistro.equals("Y590") && registro0020.getCampo("IND_ATIV_EXT").getValor().equals("S")) {
            return true;
        }

        // matches tests the whole value against the alternatives, so 1 or 10 pass while 8, 9 or 11
        // do not.
        if (nomeRegistro.equals("Y600") && registro0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4|5|6|7|10")) { // Não obrigatório apenas para entidades imunes
            return true;
        }

        // Y612 is copied only for FORMA_TRIB 8 or 9.
        if (nomeRegistro.equals("Y612") && registro0010.getCampo("FORMA_TRIB").getValor().matches("8|9")) {
            return true;
        }

        // Y620 depends on IND_PART_COLIG.
        if (nomeRegistro.equals("Y620") && registro0020.getCampo("IND_PART_COLIG").getValor().equals("S")) {
            return true;
        }

        // Y630 depends on IND_ADM_FUN_CLU.
        if (nomeRegistro.equals("Y630") && registro0020.getCampo("IND_ADM_FUN_CLU").getValor().equals("S")) {
            return true;
        }

        // Y640 and Y650 depend on IND_PART_CONS.
        if ((nomeRegistro.equals("Y640") || nomeRegistro.equals("Y650")) && registro0020.getCampo("IND_PART_CONS").getValor().equals("S")) {
            return true;
        }

        // Registers matching no rule are not copied, e.g. Y620 when IND_PART_COLIG is N.
        return false;
    }

    /**
     * Gerar registro E010 a partir dos registros Balanço Patrimonial (L100, P100 e U100).
     *
     * @throws ExcecaoAcessoPersistencia
     * @throws ParseException
     * @throws IOException
     * @throws ExcecaoManipulacaoArquivo 
     */
    private void gerarE010() throws ExcecaoAcessoPersistencia, ParseException, ExcecaoManipulacaoArquivo, IOException {
        
        // One batch serves all three balance registers, so E010 ids continue across them, e.g. 40
        // L100 rows and 10 P100 rows give ids 1 to 40 and 41 to 50.
        controleOcorrenciaFaseI = new ControleOcorrencia(ecfDestino.getDescritor());
        List<String> listaIdRegistros = new ArrayList<String>();
        listaIdRegistros.add("E010"); 
        controleInsercaoLoteFaseI = new ControleInsercaoLoteRegistrosEspecificados(ecfDestino.getDescritor(), persistencia, controleOcorrenciaFaseI, listaIdRegistros);
        controleInsercaoLoteFaseI.criarArquivosTemporarios();

        MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("E010");
        // Existing E010 rows are deleted before the new ones are staged.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistro);

        // Balanço Patrimonial
        gerarE010PorRegistroBalanco("L100");
        gerarE010PorRegistroBalanco("P100");
        gerarE010PorRegistroBalanco("U100");
        
        // The flush happens here, before gerarE015 runs its query.
        controleInsercaoLoteFaseI.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLoteFaseI.removeArquivosTemporarios();

    }

    private void gerarE010PorRegistroBalanco(String nomeRegistroBalanco) throws ParseException, ExcecaoAcessoPersistencia, IOException {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // BD and DT_FIN select the origin database and its final date in hyphenated form, so only
        // balances of the origin's closing period are read.
        parametros.add(new ParametroCampoValor("BD", ecfOrigem.getNomeBD()));
        String dtFin = UtilData.converteUtildateParaStringComHifen(ecfOrigem.getDataFinal());
        parametros.add(new ParametroCampoValor("DT_FIN", dtFin));

        MetadadosRegistro metadadosRegistroBalanco = ecfDestino.getDescritor().getMetadadosRegistro(nomeRegistroBalanco);
        parametros.add(new ParametroCampoValor("REG_BAL", metadadosRegistroBalanco.getId()));

        // The period register is the parent of the balance register; its id goes in as REG_PER so
        // the query can join the two.
        MetadadosRegistro metadadosRegistroPeriodo = metadadosRegistroBalanco.getMetadadosRegistroPai();
        parametros.add(new ParametroCampoValor("REG_PER", metadadosRegistroPeriodo.getId()));

        tituloAcaoProgressiva = "Gerando E010 a partir de " + nomeRegistroBalanco;
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.COUNT_OBTER_REG_E010.toString(), parametros);
        // Progress restarts for each balance register, with its own total.
        totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        atualAcaoProgressiva = 0;
        registros.close();

        Registro registroE010;

        registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroBalanco, EnumQueries.OBTER_REG_E010.toString(), parametros);
        MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("E010");
        // Each selected balance row becomes one E010 with parent id 1; the origin closing value
        // and its indicator become the E010 value and indicator.
        for (Registro registro : registros) {
            registroE010 = new Registro(1, metadadosRegistro);
            String valorCampo = registro.getCampo("COD_NAT").getValor();
            registroE010.getCampo("COD_NAT").setValor(valorCampo);

            valorCampo = registro.getCampo("CODIGO").getValor();
            // CODIGO of the balance row is stored as the referential account code.
            registroE010.getCampo("COD_CTA_REF").setValor(valorCampo);

            valorCampo = registro.getCampo("DESCRICAO").getValor();
            registroE010.getCampo("DESC_CTA_REF").setValor(valorCampo);

            valorCampo = registro.getCampo("VAL_CTA_REF_FIN").getValor();
            registroE010.getCampo("VAL_CTA_REF").setValor(valorCampo);

            valorCampo = registro.getCampo("IND_VAL_CTA_REF_FIN").getValor();
            registroE010.getCampo("IND_VAL_CTA_REF").setValor(valorCampo);

            controleOcorrenciaFaseI.incrementaOcorrenciaRegistro(registroE010);
            registroE010.setId(controleOcorrenciaFaseI.getOcorrenciaRegistro(metadadosRegistro.getId()));
            controleInsercaoLoteFaseI.insereRegistroEmArquivoTemporario(registroE010);
            atualAcaoProgressiva++;
        }
        registros.close();
    }

    /**
     * Método responsável por propagar os campos da tabela j050 responsáveis pelo cálculo do saldo do registro E020 de forma correta.
     * 
     *
     * @throws ExcecaoAcessoPersistencia Problemas na conexão ou problemas com o sql
     * @throws ExcecaoManipulacaoArquivo Problemas na manipulação do arquivo TXT
     * @throws IOException Problemas com o arquivo TXT
     */
    private void criarTabelaAuxiliar() throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo, IOException { 
        // The AUX1 batch must exist before rows are staged below.
        iniciarControleInsercaoLoteAux();
        // The auxiliary table is dropped and recreated, so each run starts with an empty table.
        persistencia.getRegistroDAO().executarAlteracao(EnumQueries.APAGAR_TABELA_AUX_GERAR_E015.name(), new ArrayList<ParametroCampoValor>());
        persistencia.getRegistroDAO().executarAlteracao(EnumQueries.CRIAR_TABELA_AUX_GERAR_E015.name(), new ArrayList<ParametroCampoValor>());
        
        String query = EnumQueries.GERAR_DADOS_TABELA_AUX_GERAR_E015.name();
        MetadadosRegistro metadadosJ050Origem = ecfOrigem.getDescritor().getMetadadosRegistro("J050");
        
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("BD", ecfOrigem.getNomeBD()));
        
        // Reads the origin J050 rows through the GERAR_DADOS_TABELA_AUX_GERAR_E015 query.
        IIteradorRegistro registrosJ050Origem = persistencia.getRegistroDAO().executarPesquisa(metadadosJ050Origem, query, parametros);
        
        Registro registroAux1;
        Registro registroJ050Origem;
        
        long id = 0;
        
        MetadadosRegistro metadadosRegistroAux1 = descritorAux.getMetadadosRegistro("AUX1");
        for(Iterator<Registro> it = registrosJ050Origem.iterator() ; it.hasNext();){
            registroAux1 = new Registro(1, metadadosRegistroAux1);
            registroJ050Origem = it.next();
            // Ids are assigned here as 1, 2, 3 in read order instead of through an occurrence
            // controller.
            registroAux1.setId(id += 1);
            // Only the account code and the linked account of each J050 row are kept in the
            // auxiliary row.
            registroAux1.getCampo("COD_CTA").setValor(registroJ050Origem.getCampo("COD_CTA").getValor());
            registroAux1.getCampo("CTA").setValor(registroJ050Origem.getCampo("CTA").getValor());
            controleInsercaoLoteAux.insereRegistroEmArquivoTemporario(registroAux1);
        }
        registrosJ050Origem.close();
        
        // The auxiliary rows must be in the database before gerarE015 runs the queries that use
        // them.
        controleInsercaoLoteAux.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLoteAux.removeArquivosTemporarios();
        
    }

    /**
     * Gerar detalhamento das outras contas (E015) a partir dos dados da ECF anterior.
     *
     * @throws ExcecaoAcessoPersistencia ocorre ao manipular a persistência.
     * @throws ParseException 
     * @throws ExcecaoManipulacaoArquivo 
     * @throws IOException 
     */
    private void gerarE015() throws ExcecaoAcessoPersistencia, ParseException, ExcecaoManipulacaoArquivo, IOException {
        // Builds and fills the auxiliary table that the E015 queries depend on.
        criarTabelaAuxiliar();

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("BD", ecfOrigem.getNomeBD()));
        String dtFin = UtilData.converteUtildateParaStringComHifen(ecfOrigem.getDataFinal());
        parametros.add(new ParametroCampoValor("DT_FIN", dtFin));

        tituloAcaoProgressiva = "Gerando E015";
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.COUNT_OBTER_REG_E015.toString(), parametros);
        // The count query returns one row with the number of E015 rows to generate.
        totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        atualAcaoProgressiva = 0;
        registros.close();

        Registro registroE015;
        // e015
        MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("E015");
        // Existing E015 rows are removed before staging, so the batch holds only new ones.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
        registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_REG_E015.toString(), parametros);
        for (Registro registro : registros) {
            String valorCampo = registro.getCampo("ID_E010").getValor();
            // The parent id comes from the ID_E010 column, tying each E015 to an E010 generated
            // earlier; a non-numeric value makes parseLong throw.
            registroE015 = new Registro(Long.parseLong(valorCampo), metadadosRegistro);

            valorCampo = registro.getCampo("COD_CTA").getValor();
            registroE015.getCampo("COD_CTA").setValor(valorCampo);

            valorCampo = registro.getCampo("COD_CCUS").getValor();
            registroE015.getCampo("COD_CCUS").setValor(valorCampo);

            // The account description is taken from the CTA column.
            valorCampo = registro.getCampo("CTA").getValor();            
            registroE015.getCampo("DESC_CTA").setValor(valorCampo);

            // The origin closing balance and its indicator become the E015 account value.
            valorCampo = registro.getCampo("VL_SLD_FIN").getValor();
            registroE015.getCampo("VAL_CTA").setValor(valorCampo);

            valorCampo = registro.getCampo("IND_VL_SLD_FIN").getValor();
            registroE015.getCampo("IND_VAL_CTA").setValor(valorCampo);

            // Staged in the shared phase II batch; the flush happens in run() after Y672.
            controleOcorrenciaFaseII.incrementaOcorrenciaRegistro(registroE015);
            registroE015.setId(controleOcorrenciaFaseII.getOcorrenciaRegistro(metadadosRegistro.getId()));
            controleInsercaoLoteFaseII.insereRegistroEmArquivoTemporario(registroE015);
            atualAcaoProgressiva++;
        }
        registros.close();
    }

    /**
     * Gerar detalhamento dos controles de saldos de lalur/lacs.
     *
     * @throws ExcecaoAcessoPersistencia
     * @throws ParseException
     * @throws IOException 
     */
    protected void gerarE020() throws ExcecaoAcessoPersistencia, ParseException, IOException {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // Same origin database and closing-date parameters as the E010 and E015 queries.
        parametros.add(new ParametroCampoValor("BD", ecfOrigem.getNomeBD()));
        String dtFin = UtilData.converteUtildateParaStringComHifen(ecfOrigem.getDataFinal());
        parametros.add(new ParametroCampoValor("DT_FIN", dtFin));

        tituloAcaoProgressiva = "Gerando E020";
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.COUNT_OBTER_REG_E020.toString(), parametros);
        totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        atualAcaoProgressiva = 0;
        registros.close();

        Registro registroE020;
        MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("E020");
        // Existing E020 rows are removed before new ones are staged.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
        registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_REG_E020.toString(), parametros);
        for (Registro registro : registros) {
            // Every E020 is created with parent id 1.
            registroE020 = new Registro(1, metadadosRegistro);

            String valorCampo = registro.getCampo("COD_CTA_B").getValor();
            registroE020.getCampo("COD_CTA_B").setValor(valorCampo);

            valorCampo = registro.getCampo("DESC_CTA_B").getValor();
            registroE020.getCampo("DESC_CTA_B").setValor(valorCampo);

            valorCampo = registro.getCampo("DT_AP_LAL").getValor();
            registroE020.getCampo("DT_AP_LAL").setValor(valorCampo);

            valorCampo = registro.getCampo("COD_LAN_ORIG").getValor();
            registroE020.getCampo("COD_LAN_ORIG").setValor(valorCampo);

            valorCampo = registro.getCampo("DESC_LAN_ORIG").getValor();
            registroE020.getCampo("DESC_LAN_ORIG").setValor(valorCampo);

            valorCampo = registro.getCampo("DT_LIM_LAL").getValor();
            registroE020.getCampo("DT_LIM_LAL").setValor(valorCampo);

            valorCampo = registro.getCampo("TRIBUTO").getValor();
            registroE020.getCampo("TRIBUTO").setValor(valorCampo);

            // The origin closing balance SD_FIM_LAL becomes the E020 final balance, with its
            // indicator on the next field.
            valorCampo = registro.getCampo("SD_FIM_LAL").getValor();
            registroE020.getCampo("VL_SALDO_FIN").setValor(valorCampo);

            valorCampo = registro.getCampo("IND_SD_FIM_LAL").getValor();
            registroE020.getCampo("IND_VL_SALDO_FIN").setValor(valorCampo);

            // Staged in the phase II batch, so the records reach the database only at the flush in
            // run().
            controleOcorrenciaFaseII.incrementaOcorrenciaRegistro(registroE020);
            registroE020.setId(controleOcorrenciaFaseII.getOcorrenciaRegistro(metadadosRegistro.getId()));
            controleInsercaoLoteFaseII.insereRegistroEmArquivoTemporario(registroE020);
            atualAcaoProgressiva++;
        }
        registros.close();
    }

    private void gerarY672() throws ExcecaoAcessoPersistencia, IOException {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("BD", ecfOrigem.getNomeBD()));

        tituloAcaoProgressiva = "Gerando Y672";
        // Y672 needs only the origin database name, with no date filter.
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.COUNT_OBTER_REG_Y672.toString(), parametros);
        totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        atualAcaoProgressiva = 0;
        registros.close();

        Registro registroY672;
        MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("Y672");
        // Existing Y672 rows are removed before the new ones are staged.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
        registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.OBTER_REG_Y672.toString(), parametros);
        // Each row is copied field by field under the same names, with parent id 1.
        for (Registro registro : registros) {
            registroY672 = new Registro(1, metadadosRegistro);

            String valorCampo = registro.getCampo("VL_CAPITAL").getValor();
            registroY672.getCampo("VL_CAPITAL").setValor(valorCampo);

            valorCampo = registro.getCampo("VL_ESTOQUES").getValor();
            registroY672.getCampo("VL_ESTOQUES").setValor(valorCampo);

            valorCampo = registro.getCampo("VL_CAIXA").getValor();
            registroY672.getCampo("VL_CAIXA").setValor(valorCampo);

            valorCampo = registro.getCampo("VL_APLIC_FIN").getValor();
            registroY672.getCampo("VL_APLIC_FIN").setValor(valorCampo);

            valorCampo = registro.getCampo("VL_CTA_REC").getValor();
            registroY672.getCampo("VL_CTA_REC").setValor(valorCampo);

            valorCampo = registro.getCampo("VL_CTA_PAG").getValor();
            registroY672.getCampo("VL_CTA_PAG").setValor(valorCampo);

            controleOcorrenciaFaseII.incrementaOcorrenciaRegistro(registroY672);
            registroY672.setId(controleOcorrenciaFaseII.getOcorrenciaRegistro(metadadosRegistro.getId()));
            controleInsercaoLoteFaseII.insereRegistroEmArquivoTemporario(registroY672);
            atualAcaoProgressiva++;
        }
        registros.close();
    }

    /**
     * Gera os registros M010 da ECF de destino a partir dos E020 e recalcula os saldos da parte B (M500).
     *
     * @throws ExcecaoAcessoPersistencia problemas com a persistência.
     * @throws IOException
     */
    private void atualizarSaldosParteB() throws ExcecaoAcessoPersistencia, IOException {
        try {
            // The phase III batch holds only M010 and is flushed before M500 is calculated.
            controleOcorrenciaFaseIII = new ControleOcorrencia(ecfDestino.getDescritor());
            List<String> listaIdRegistrosFase = new ArrayList<String>();
            listaIdRegistrosFase.add("M010"); 
            controleInsercaoLoteFaseIII = new ControleInsercaoLoteRegistrosEspecificados(ecfDestino.getDescritor(), persistencia, controleOcorrenciaFaseIII, listaIdRegistrosFase);
            controleInsercaoLoteFaseIII.criarArquivosTemporarios();
            
            replicarParteB();
            
            controleInsercaoLoteFaseIII.realizaFlushArquivosTemporariosParaBanco();
            controleInsercaoLoteFaseIII.removeArquivosTemporarios();
        } catch (ExcecaoManipulacaoArquivo | IOException e) {
            registrarExcecao(new ExcecaoAcaoProgressiva(e));
        }
        controleDeSaldosParteB();
    }

    private void replicarParteB() throws ExcecaoAcessoPersistencia, IOException {
        // Se já existem M010 passíveis de sobreposição, pergunta ao usuário se devem ser sobrepostos
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // Counts M010 rows that the E020-based generation would overlap; the question is asked
        // only when there is at least one.
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.SOBREPOR_M010.toString(), parametros);
        long qtdSobreposicao = Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.close();
        // Starts at 0, the value of JOptionPane.YES_OPTION, so when nothing overlaps the
        // overwrite-yes path below is taken without asking.
        int sobrepor = 0;
        if (qtdSobreposicao > 0) {
            String mensagem = MensagensSistema.MSG_CONFIRMAR_SOBREPOSICAO_M010.getMensagem();
            sobrepor = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);
        }
        
        tituloAcaoProgressiva = "Gerando M010";
        /* -> count E020 sem par M010 */
        totalAcaoProgressiva = obterContagemM010(getQueryCountE020SemParM010());
        // With overwrite chosen, the overlapping E020 rows are added to the total.
        if (sobrepor == JOptionPane.YES_OPTION) {
           totalAcaoProgressiva += obterContagemM010(EnumQueries.COUNT_E020_SOBREPOSICAO_SIM.toString());
        }

        totalAcaoProgressiva += obterContagemM010(EnumQueries.COUNT_M010_SEM_PAR_E020.toString());
        
        atualAcaoProgressiva = 0;

        MetadadosRegistro metadadosRegistroOrigem = ecfDestino.getDescritor().getMetadadosRegistro("E020");
        // Replaces the total with the number of destination E020 records and restarts the counter
        // at zero.
        totalAcaoProgressiva = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroOrigem);
        atualAcaoProgressiva = 0;

        MetadadosRegistro metadadosRegistro = ecfDestino.getDescritor().getMetadadosRegistro("M010");

        /* E020 sem par M010 */
        gerarM010(metadadosRegistro, getQueryE020SemParM010() );
        /* E020 -> sobreposiçao - SIM */
        if (sobrepor == JOptionPane.YES_OPTION) {
            gerarM010(metadadosRegistro, getQueryE020SobreposicaoSim());
        } else {
            /* E020 -> sobreposiçao - NÃO */
            gerarM010(metadadosRegistro, EnumQueries.M010_SOBREPOSICAO_NAO.toString());
        }
        /* M010 sem par E020 */
        gerarM010(metadadosRegistro, EnumQueries.M010_SEM_PAR_E020.toString());

        // Existing M010 rows are deleted after the queries above have read them; the staged
        // replacements are inserted at the flush in atualizarSaldosParteB, so the register ends up
        // holding only the new set.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
    }

    /**
     * Protected so a subclass can supply another count query for the E020-without-M010 pass.
     */
    protected String getQueryCountE020SemParM010() {
        return EnumQueries.COUNT_E020_SEM_PAR_M010.toString();
    }

    /**
     * Query of the E020-without-M010 pass, overridable like the count query.
     */
    protected String getQueryE020SemParM010() {
        return EnumQueries.E020_SEM_PAR_M010.toString();
    }

    /**
     * Query of the overwrite-yes pass, overridable.
     */
    protected String getQueryE020SobreposicaoSim() {
        return EnumQueries.E020_SOBREPOSICAO_SIM.toString();
    }

    protected void gerarM010(MetadadosRegistro metadadosRegistro, String query) throws ExcecaoAcessoPersistencia, IOException {
        Registro registroM010;
        
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // Runs the given named query with no parameters; each returned row must carry the nine
        // fields copied below.
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, query, parametros);
        for (Registro registro : registros) {
            // Every M010 is created with parent id 1 and numbered by the phase III occurrence
            // controller.
            registroM010 = new Registro(1, metadadosRegistro);

            String valorCampo = registro.getCampo("COD_CTA_B").getValor();
            registroM010.getCampo("COD_CTA_B").setValor(valorCampo);

            valorCampo = registro.getCampo("DESC_CTA_B").getValor();
            registroM010.getCampo("DESC_CTA_B").setValor(valorCampo);

            valorCampo = registro.getCampo("DT_AP_LAL").getValor();
            registroM010.getCampo("DT_AP_LAL").setValor(valorCampo);

            valorCampo = registro.getCampo("COD_LAN_ORIG").getValor();
            registroM010.getCampo("COD_LAN_ORIG").setValor(valorCampo);

            valorCampo = registro.getCampo("DESC_LAN_ORIG").getValor();
            registroM010.getCampo("DESC_LAN_ORIG").setValor(valorCampo);

            valorCampo = registro.getCampo("DT_LIM_LAL").getValor();
            registroM010.getCampo("DT_LIM_LAL").setValor(valorCampo);

            valorCampo = registro.getCampo("TRIBUTO").getValor();
            registroM010.getCampo("TRIBUTO").setValor(valorCampo);

            // The opening balance of the M010 comes from the VL_SALDO_INI column of the query.
            valorCampo = registro.getCampo("VL_SALDO_INI").getValor();
            registroM010.getCampo("VL_SALDO_INI").setValor(valorCampo);

            valorCampo = registro.getCampo("IND_VL_SALDO_INI").getValor();
            registroM010.getCampo("IND_VL_SALDO_INI").setValor(valorCampo);

            controleOcorrenciaFaseIII.incrementaOcorrenciaRegistro(registroM010);
            registroM010.setId(controleOcorrenciaFaseIII.getOcorrenciaRegistro(metadadosRegistro.getId()));
            controleInsercaoLoteFaseIII.insereRegistroEmArquivoTemporario(registroM010);
            atualAcaoProgressiva++;
        }
        registros.close();
    }

    /**
     * Returns the first column of the first row as a long; an empty or non-numeric value makes
     * parseLong throw.
     */
    private long obterContagemM010(String queryCount) throws ExcecaoAcessoPersistencia, IOException {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(queryCount, parametros);
        long qtd = Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.close();
        return qtd;
    }

    /**
     * Controle dos M500 da parte B. Os saldos são calculados a partir de cada M010.
     *
     * @throws ExcecaoAcessoPersistencia
     * @throws IOException 
     */
    private void controleDeSaldosParteB() throws ExcecaoAcessoPersistencia, IOException {
        MetadadosRegistro metadadosRegistroOrigem = ecfDestino.getDescritor().getMetadadosRegistro("M010");

        tituloAcaoProgressiva = "Gerando M500";
        // The total is the number of M010 rows now stored, one progress step per record.
        totalAcaoProgressiva = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroOrigem);
        atualAcaoProgressiva = 0;

        // The version must be set on the factory before the service is requested so a service
        // matching the destination is returned.
        FabricaControle.getSingleton().setarVersao(ecfDestino);
        IControleGerarSaldosParteB controleM500 = (IControleGerarSaldosParteB) FabricaControle.getSingleton().getServico(IControleGerarSaldosParteB.class);
        controleM500.setDescritor(ecfDestino.getDescritor());
        controleM500.setPersistencia(persistencia);

        // Reads every M010 stored in the destination, i.e. after the phase III flush.
        IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistroOrigem);
        for (Registro registro : registros) {
            controleM500.setTipo("I".equals(registro.getCampo("TRIBUTO").getValor()));
            controleM500.calcularSaldos(registro);
            atualAcaoProgressiva++;
        }
        registros.close();
    }

    /**
     * Recupera os saldos iniciais do registro de balanço informado, copiando o valor e o indicador da conta
     * referencial para os campos de saldo inicial.
     *
     * @param nomeRegistroBalanco
     * @throws ExcecaoAcessoPersistencia
     * @throws IOException 
     */
    protected void recuperarSaldosIniciais(String nomeRegistroBalanco) throws ExcecaoAcessoPersistencia, IOException {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        MetadadosRegistro metadadosRegistroBalanco = ecfDestino.getDescritor().getMetadadosRegistro(nomeRegistroBalanco);
        // REG_BAL and REG_PER name the balance register and its parent period register; no origin
        // database is passed, so these queries work on the destination data.
        parametros.add(new ParametroCampoValor("REG_BAL", metadadosRegistroBalanco.getId()));

        MetadadosRegistro metadadosRegistroPeriodo = metadadosRegistroBalanco.getMetadadosRegistroPai();
        parametros.add(new ParametroCampoValor("REG_PER", metadadosRegistroPeriodo.getId()));

        tituloAcaoProgressiva = "Recuperando saldos iniciais de " + nomeRegistroBalanco;

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroBalanco, EnumQueries.COUNT_ATUALIZAR_SALDO.toString(), parametros);
        // Doubled because each record counts once while read and once while updated, e.g. 50
        // records give a total of 100 and 50 percent after the read loop.
        totalAcaoProgressiva = 2 * Long.parseLong(registros.proximo().getCampo(0).getValor());
        atualAcaoProgressiva = 0;
        registros.close();

        registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroBalanco, EnumQueries.ATUALIZAR_SALDO.toString(), parametros);

        Registro registroAtualizado;
        List<Registro> registroAtualizados = new ArrayList<Registro>();
        String valorCampo;
        // Copies the referential value and indicator into the opening-balance fields of each row
        // returned.
        for (Registro registro : registros) {
            /* SALDO INICIAL */
            valorCampo = registro.getCampo("VAL_CTA_REF").getValor();
            registro.getCampo("VAL_CTA_REF_INI").setValor(valorCampo);

            valorCampo = registro.getCampo("IND_VAL_CTA_REF").getValor();
            registro.getCampo("IND_VAL_CTA_REF_INI").setValor(valorCampo);
            
            registroAtualizados.add(registro);
            atualAcaoProgressiva++;
        }
        // All rows are collected and the iterator closed before any update, so updates do not run
        // while the result set is open.
        registros.close();

        for (Iterator<Registro> it = registroAtualizados.iterator(); it.hasNext();) {
            registroAtualizado = it.next();
            // The first two fields of the query row are dropped before the update; index 1 goes
            // first because removing index 0 first would shift the list and remove the original
            // third field.
            registroAtualizado.getCampos().remove(1);
            registroAtualizado.getCampos().remove(0);
            persistencia.getRegistroDAO().atualizar(registroAtualizado);
            atualAcaoProgressiva++;
        }
    }

    /**
     * Responsável por recuperar os registros e replicá-los:
     * 
     * Gerar o J050, J051 e J100
     * Replicar os mapeamentos dos K156/K356
     * Replicar os saldos
     * 
     * @throws ExcecaoAcessoPersistencia
     * @throws IOException 
     * @throws ExcecaoLeituraTabelaExterna 
     * @throws ExcecaoManipulacaoArquivo 
     */
    protected void recuperarVinculacaoContas() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo, IOException {
        // J050
        gerarRegistro("J050");

        // J051
        gerarRegistro("J051");

        // J100
        gerarRegistro("J100");

        // Replicar Mapeamento K156/K356 e irá replicar saldos finais L100/L300/P100/P150/U100/U150
        persistencia.getRegistroDAO().removerTodos(ecfDestino.getDescritor().getMetadadosRegistro("K156"));
        // Mappings are cleared before replication so only the replicated K156 and K356 remain.
        persistencia.getRegistroDAO().removerTodos(ecfDestino.getDescritor().getMetadadosRegistro("K356"));
        
        controleReplicar = obterControleReplicar();
        // Hands progress reporting to the replication controller for the mapping and balance
        // steps.
        progressoReplicar = true;
        controleReplicar.replicarMapeamento();
        replicarSaldos();
        // Restores reporting from this object's own fields.
        progressoReplicar = false;
    }

    /**
     *
     * Obtém o controle de replicação de dados, criando-o na primeira chamada.
     *
     * @return o {@link IControleReplicarDadosEcd}
     *
     * @throws ExcecaoAcessoPersistencia ocorre quando é lançada uma exceção na manipulação da Persistência.
     * @throws ExcecaoLeituraTabelaExterna 
     */
    protected IControleReplicarDadosEcd obterControleReplicar() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        // The controller is built once and reused on later calls.
        if (controleReplicar != null) {
            return controleReplicar;
        }

        IControleReplicarDadosEcd ctrlReplicar = (IControleReplicarDadosEcd) FabricaControle.getSingleton().getServico(IControleReplicarDadosEcd.class);
        ctrlReplicar.setDescritor(ecfDestino.getDescritor());
        // The controller gets the destination descriptor, its own occurrence controller, the
        // shared persistence and the object factory.
        ctrlReplicar.iniciarControleOcorrencia(ecfDestino.getDescritor());
        ctrlReplicar.setPersistencia(persistencia);
        ctrlReplicar.setFabricaObjetos(fabricaObjetos);

        MetadadosRegistro metadadosRegistro0010 = ecfDestino.getDescritor().getMetadadosRegistro("0010");
        MetadadosRegistro metadadosRegistro0020 = ecfDestino.getDescritor().getMetadadosRegistro("0020");
        // These locals hide the fields of the same name and take the first 0010 and 0020 stored in
        // the destination.
        Registro registro0010 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro0010, new ArrayList<>());
        Registro registro0020 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro0020, new ArrayList<>());
        ctrlReplicar.setRegistro0010(registro0010);
        ctrlReplicar.setRegistro0020(registro0020);

        ctrlReplicar.setEscrituracao(ecfDestino);
        // Called after setEscrituracao, so the controller has the destination ECF when it sets its
        // referential-accounts table name.
        ctrlReplicar.setarNomeTabelaContasReferenciais();
        controleReplicar = ctrlReplicar;

        return controleReplicar;
    }

    /**
     * Replica os saldos finais do mapeamento de contas referenciais (K156/K356) para os registros de balanço.
     *
     * @throws ExcecaoAcessoPersistencia
     * @throws ExcecaoLeituraTabelaExterna 
     */
    protected void replicarSaldos() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        tituloAcaoProgressiva = "Replicando saldos finais para L100";
        // K156 feeds L100, P100 and U100, and K356 feeds L300, P150 and U150.
        controleReplicar.replicarSaldosFinais("K156", "L100");

        tituloAcaoProgressiva = "Replicando saldos finais para L300";
        controleReplicar.replicarSaldosFinais("K356", "L300");

        tituloAcaoProgressiva = "Replicando saldos finais para P100";
        controleReplicar.replicarSaldosFinais("K156", "P100");

        tituloAcaoProgressiva = "Replicando saldos finais para P150";
        controleReplicar.replicarSaldosFinais("K356", "P150");

        tituloAcaoProgressiva = "Replicando saldos finais para U100";
        controleReplicar.replicarSaldosFinais("K156", "U100");

        tituloAcaoProgressiva = "Replicando saldos finais para U150";
        controleReplicar.replicarSaldosFinais("K356", "U150");
    }

    /**
     * Copia os registros nomeRegistro da ECF de origem para a ECF de destino.
     */
    protected void gerarRegistro(String nomeRegistro) throws ExcecaoAcessoPersistencia, ExcecaoManipulacaoArquivo, IOException {
        // Local controllers, so each register gets its own numbering and batch, flushed before the
        // method returns.
        IControleOcorrencia controleOcorrenciaFaseIV = new ControleOcorrencia(ecfDestino.getDescritor());
        List<String> listaIdRegistrosFaseIV = new ArrayList<String>();
        listaIdRegistrosFaseIV.add(nomeRegistro);
        IControleInsercaoLote controleInsercaoLoteFaseIV = new ControleInsercaoLoteRegistrosEspecificados(ecfDestino.getDescritor(), persistencia, controleOcorrenciaFaseIV, listaIdRegistrosFaseIV);
        
        controleInsercaoLoteFaseIV.criarArquivosTemporarios();
        
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // As in recuperarDadosCadastrais(String), BD and REG select the register in the origin
        // database.
        parametros.add(new ParametroCampoValor("BD", ecfOrigem.getNomeBD()));

        tituloAcaoProgressiva = "Gerando " + nomeRegistro;

        MetadadosRegistro metadadosRegistroOrigem = ecfOrigem.getDescritor().getMetadadosRegistro(nomeRegistro);
        parametros.add(new ParametroCampoValor("REG", metadadosRegistroOrigem.getId()));

        IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.COUNT_OBTER_REG.toString(), parametros);
        // The count query returns one row holding the row count as text.
        totalAcaoProgressiva = Long.parseLong(registros.proximo().getCampo(0).getValor());
        registros.fechar();
        atualAcaoProgressiva = 0;
        MetadadosRegistro metadadosRegistroDestino = ecfDestino.getDescritor().getMetadadosRegistro(nomeRegistro);
        // Destination rows of the register are deleted first, so a rerun replaces them.
        persistencia.getRegistroDAO().removerTodos(metadadosRegistroDestino);
        
        Registro registroDestino;
        IIteradorRegistro registrosOrigem = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistroOrigem, EnumQueries.OBTER_REG.toString(), parametros);
        Campo campoDestino;
        for (Registro registroOrigem : registrosOrigem) {
            // Copies every field with a matching id and keeps the origin parent id, with none of
            // the special rules of geraRegistroDestino.
            registroDestino = new Registro(registroOrigem.getIdPai(), metadadosRegistroDestino);
            for (Campo campoOrigem : registroOrigem.getCampos()) {
                campoDestino = registroDestino.getCampo(campoOrigem.getID());
                if (campoDestino != null) {
                    campoDestino.setValor(campoOrigem.getValor());
                }
            }
            controleOcorrenciaFaseIV.incrementaOcorrenciaRegistro(registroDestino);
            registroDestino.setId(controleOcorrenciaFaseIV.getOcorrenciaRegistro(metadadosRegistroDestino.getId()));
            controleInsercaoLoteFaseIV.insereRegistroEmArquivoTemporario(registroDestino);
            atualAcaoProgressiva++;
        }
        registrosOrigem.close();
        // The records reach the database here and the temporary files are deleted.
        controleInsercaoLoteFaseIV.realizaFlushArquivosTemporariosParaBanco();
        controleInsercaoLoteFaseIV.removeArquivosTemporarios();
    }

    /**
     * Exclui a ECF referenciada.
     * 
     * @param escrituracao que deve ser excluída.
     * @param interacao de Interação
     */
    public void excluir(Escrituracao escrituracao, IInteracaoExcluirEscrituracao interacao) {
        // Deletion is delegated entirely to the exclusion service obtained from the factory.
        IControleExcluirEscrituracao controle = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
        controle.excluirEscrituracao(escrituracao, interacao);

    }

    /**
     * Importar o arquivo para recuperar a EFC anterior
     * @param escrituracao a ser importada
     * @throws FileNotFoundException 
     * @throws ExcecaoLeitorEscrituracao 
     * @throws ExcecaoBanco 
     * @throws ExcecaoProcessoCanceladoOuFechado 
     */
    public static void importar(Escrituracao escrituracao) throws FileNotFoundException, ExcecaoLeitorEscrituracao, ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
        // Opens the ECF file at its recorded location; a missing file throws FileNotFoundException
        // before anything else happens.
        InputStream inputStream = new FileInputStream(escrituracao.getLocalizacaoArquivo());
        // The reader is given the size without signature, so it reads the file content up to that
        // size.
        ILeitorEscrituracao leitor = new LeitorArquivoHierarquicoInputStreamECF(inputStream, escrituracao.getDescritor(), escrituracao.getTamanhoSemAssinatura(), true);
        IMostrarProgresso mostrarProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), IMPORTAR_PARA_RECUPERAR_ECF_ANTERIOR);
        // Carrega configurações para importar a ecf
        int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
        int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
        // Importa a ecf
        ResultadoValidacao resultado = FachadaValidador.importarEscrituracao(leitor, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
        // Obtém o resultado da importação e verifica se foi bem sucedida
        if (!resultado.isImportado()) {
            ControleEscrituracao.getSingleton().apagarEscrituracaoBancoSomentePersistencia(escrituracao);
            throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao importar escritura\u00e7\u00e3o pela recupera\u00e7\u00e3o de ECF anterior.\nErros de valida\u00e7\u00e3o:\n" + resultado.obterErros());
        }
        // Seta o nomeBD na escrituração
        escrituracao.setNomeBD(resultado.getNomePersistencia());
        
        // Atualiza o hash do arquivo em disco.
        File file = new File(escrituracao.getLocalizacaoArquivo());
        // SHA-1 of the whole file on disk is stored before the ECF entry is inserted into the
        // master database.
        escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashSHA1(file));
        PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().inserirObjeto(escrituracao);
    }

    /**
     * Verificar a assinatura da escrituracao
     * @param escrituracao a ser verificada
     * @return true caso valida ou false caso nao seja
     * @throws ExcecaoAssinatura 
     * @throws ExcecaoProcessoCanceladoOuFechado 
     */
    public static boolean assinaturaOk(Escrituracao escrituracao) throws ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado {
        /* Verifica se a escrituração escolhida possui assinatura */

        IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
        
        List<DadosAssinatura> dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturas(escrituracao);
        // Stays false when no signature data is returned.
        boolean assinaturaOk = false;

        if (dadosAssinaturas != null && !dadosAssinaturas.isEmpty()) {
            assinaturaOk = true;

            // A single signature that fails its check makes the result false.
            for (DadosAssinatura da : dadosAssinaturas) {
                if (!da.isAssinaturaOK()) {
                    assinaturaOk = false;
                    break;
                }
            }
            if (assinaturaOk) {
                // Hash and size without signature are taken from the first signature; importar
                // uses this size and run() stores this hash in HASH_ECF_ANTERIOR.
                escrituracao.setHashArquivoSemAssinatura(dadosAssinaturas.get(0).getHashArquivo());
                escrituracao.setTamanhoSemAssinatura(dadosAssinaturas.get(0).getTamanhoArquivoOriginal());
                // Descriptor id and version are set only when the signature carries escrituração
                // data.
                if (dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura() != null) {
                    int idXmlDescritorEscrituracao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();
                    escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao));
                    int versaoDoDescritorEscrituracaoUtilizadoValidacao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura().getVersaoXmlDescritorEscrituracao();
                    escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);
                }
            }
        }
        return assinaturaOk;
    }
    
    /**
     * Fachada para o método {@link #isRecuperacaoOk()}.
     *
     * {@inheritDoc}
     * @see #isRecuperacaoOk()
     */
    @Override
    public boolean recuperacaoOk() {
        // Returns the same flag as isRecuperacaoOk, true only after run() completed every step.
        return this.isRecuperacaoOk();
    }
}
