/*
 * Holds the state of one open editing or viewing session for a fiscal bookkeeping or an OIE,
 * together with the session for its taxpayer. editarEscrituracao or abrirOIEVisualizacao must run
 * first, because they fill the facade, bookkeeping and taxpayer fields that the getters,
 * fecharEdicao and the mode switches read later. Opening builds the edit facade and shows it in
 * the shared edit tree. It then runs the session writers declared on record "0000" against the
 * first stored row of that record, and opens a second facade for the taxpayer when there is one.
 * mudarEstadoDaEscrituracaoParaEdicao moves a bookkeeping back to the editing state and persists
 * it, closing and reopening it around that change when the user confirms over a state that has a
 * generated file.
 */
package br.gov.tordetra.sped.fiscal.fronteira.edicao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.util.escrituracao.UtilEscrituracao;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.edicao.util.UtilEdicao;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.arvore.NodoRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

import javax.swing.JOptionPane;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 2, versaoFinal = 20)
@VersaoServico(interfaceServico = IControleEditarEscrituracao.class, versao = 1, singleton = true)
public class ControleEditarEscrituracao implements IControleEditarEscrituracao
{
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    protected PainelEditarDadosComCabecalho painelRegistroAberto;
    /**
     * Replaced on each open; fecharEdicao and configurarSessaoEdicaoEscrituracao use it without a
     * null check, so one of the open methods must have run first.
     */
    protected EdicaoEscrituracao edicaoEscrituracao;
    /**
     * Null when the open bookkeeping has no taxpayer; fecharEdicao checks for that before closing
     * it.
     */
    protected EdicaoEscrituracao edicaoContribuinte;
    protected EscrituracaoFiscal escrituracaoEmEdicao;
    protected Contribuinte contribuinteDaEscrituracao;
    protected ITratadorExcecao tratadorExcecao;

    public PainelEditarDadosComCabecalho getPainelRegistroAberto()
    {
        return painelRegistroAberto;
    }

    public void setPainelRegistroAberto(PainelEditarDadosComCabecalho painelRegistroAberto)
    {
        this.painelRegistroAberto = painelRegistroAberto;
    }

    /**
     * Uses the descriptor's record "0000" as the opening record whose declared session writers
     * populate the session.
     */
    public void configurarSessaoEdicaoEscrituracao(EdicaoEscrituracao edicaoEscrituracao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia
    {
        IPersistencia persistencia = edicaoEscrituracao.getPersistencia();
        FabricaObjetosVep fabricaObjetos = edicaoEscrituracao.getFabricaObjetos();
        MetadadosRegistro metadadosRegistroAbertura = edicaoEscrituracao.getDescritor().getMetadadosRegistro("0000");
        invocarGravadoresSessaoDoRegistro(persistencia, fabricaObjetos, metadadosRegistroAbertura);
    }

    private void invocarGravadoresSessaoDoRegistro(IPersistencia persistencia, FabricaObjetosVep fabricaObjetos, MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia, ExcecaoRegistroCorrompido
    {
        // The filter argument is null, so the first stored row of the record is used, and every
        // writer receives that same row.
        Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, null);
        List<MetadadosGravadorSessao> gravadoresSessao = metadadosRegistro.getMetadadosGravadorSessao();
        // Writers run in the order the metadata lists them; an empty list leaves the session
        // untouched.
        for (MetadadosGravadorSessao metadadosGravadorSessao : gravadoresSessao)
        {
            // Each writer is built by the facade's object factory from its metadata and must
            // implement IGravadorSessao.
            IGravadorSessao gravadorSessao = (IGravadorSessao) fabricaObjetos.getInstancia(metadadosGravadorSessao);
            gravadorSessao.gravarDadosNaSessao(registro);
        }
    }

    @Override
    public void editarEscrituracao(EscrituracaoFiscal escrituracao, ITratadorExcecao tratadorExcecao, boolean modoEdicao) throws ExcecaoBanco
    {
        try {
            // The handler and bookkeeping are assigned before the work that can throw. If a later
            // step fails, these fields already hold the new values while edicaoContribuinte may
            // still hold the facade from an earlier open.
            this.tratadorExcecao = tratadorExcecao;
            this.escrituracaoEmEdicao = escrituracao;
            this.edicaoEscrituracao = UtilEdicao.abrirEdicao(escrituracao, tratadorExcecao);
            // The tree is opened before the session writers run, so tree opening does not see the
            // values those writers store.
            ArvoreEdicaoEscrituracao.getSingleton().abrirArvoreEdicaoDaEscrituracao(this.edicaoEscrituracao, escrituracao, modoEdicao);
            configurarSessaoEdicaoEscrituracao(edicaoEscrituracao);

            // Looks up the taxpayer from the field set just above.
            contribuinteDaEscrituracao = ControleEscrituracaoFiscal.getSingleton().getContribuinteDaEscrituracao(escrituracaoEmEdicao);

            if (contribuinteDaEscrituracao != null)
            {
                this.edicaoContribuinte = UtilEdicao.abrirEdicao(contribuinteDaEscrituracao, tratadorExcecao);
            }
            else
            {
                // Cleared explicitly so a taxpayer facade from an earlier open is not kept and
                // later closed twice.
                this.edicaoContribuinte = null;
            }
        } catch (ExcecaoRegistroCorrompido e) {
            // Corrupted-record errors pass through unchanged, while persistence access errors are
            // converted to ExcecaoBanco below.
            throw e;
        } catch (ExcecaoAcessoPersistencia e) {
            throw FabricaExcecao.getExcecaoBanco(e);
        }
    }

    @Override
    public void abrirOIEVisualizacao(OIE oie, ITratadorExcecao tratadorExcecao, boolean modoEdicao) throws ExcecaoBanco
    {
        try {
            this.tratadorExcecao = tratadorExcecao;
            this.escrituracaoEmEdicao = oie;
            this.edicaoEscrituracao = UtilEdicao.abrirOIE(oie, tratadorExcecao);
            ArvoreEdicaoEscrituracao.getSingleton().abrirArvoreVisualizacaoOIE(this.edicaoEscrituracao, oie, modoEdicao);
            configurarSessaoEdicaoEscrituracao(edicaoEscrituracao);

            contribuinteDaEscrituracao = ControleEscrituracaoFiscal.getSingleton().getContribuinteDaEscrituracao(escrituracaoEmEdicao);

            if (contribuinteDaEscrituracao != null)
            {
                this.edicaoContribuinte = UtilEdicao.abrirEdicao(contribuinteDaEscrituracao, tratadorExcecao);
            }
            else
            {
                this.edicaoContribuinte = null;
            }
        } catch (ExcecaoRegistroCorrompido e) {
            throw e;
        } catch (ExcecaoAcessoPersistencia e) {
            throw FabricaExcecao.getExcecaoBanco(e);
        }
    }

    public Contribuinte getContribuinteDaEscrituracaoEmEdicao()
    {
        return contribuinteDaEscrituracao;
    }

    @Override
    public EscrituracaoFiscal getEscrituracaoEmEdicao()
    {
        return escrituracaoEmEdicao;
    }

    /**
     * Returns true only when a taxpayer is loaded and its descriptor also declares a record with
     * the same id. For example, an id present only in the bookkeeping descriptor gives false.
     */
    public boolean isExibirBotaoImportacaoContribuinteParaORegistro(MetadadosRegistro metadadosRegistro)
    {

        if (this.getContribuinteDaEscrituracaoEmEdicao() == null)
        {
            return false;
        }

        if (contribuinteDaEscrituracao.getDescritor().getMetadadosRegistro(metadadosRegistro.getId()) == null)
        {
            return false;
        }

        return true;
    }

    @Override
    public EdicaoEscrituracao getEdicaoEscrituracao()
    {
        return edicaoEscrituracao;
    }

    @Override
    public void fecharEdicao() throws ExcecaoBanco
    {
        try {
            edicaoEscrituracao.fechar();
            if (edicaoContribuinte != null)
            {
                edicaoContribuinte.fechar();
            }
        } catch (ExcecaoAcessoPersistencia e) {
            throw FabricaExcecao.getExcecaoBanco(e);
        }
    }

    public EdicaoEscrituracao getEdicaoContribuinte()
    {
        return edicaoContribuinte;
    }

    @Override
    public boolean mudarEstadoDaEscrituracaoParaEdicao() throws ExcecaoBanco
    {
        if (escrituracaoEmEdicao.getEstado() != EnumEstadoEscrituracao.EM_EDICAO)
        {
            // Starts as NO_OPTION so that, for states without a file, no prompt appears and the
            // reopen step further down is skipped.
            int opcao = JOptionPane.NO_OPTION;

            if (ControleEscrituracaoFiscal.getSingleton().isEstadoComArquivo(escrituracaoEmEdicao.getEstado()))
            {
                opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_ALTERAR_ESCRITURACAO_GERADA.getMensagem());

                if (opcao != JOptionPane.YES_OPTION)
                {
                    return false;
                }
                else if (opcao == JOptionPane.YES_OPTION)
                {
                    IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
                    // Closes the open bookkeeping before its state is changed and saved.
                    controleAbrirEscrituracao.fecharEscrituracao();
                }
            }

            UtilEscrituracao.alterarEstadoDoObjetoEscrituracaoParaEdicao(escrituracaoEmEdicao);
            // Sets the validation descriptor version to the current version of the bookkeeping's
            // descriptor before the object is saved.
            escrituracaoEmEdicao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(escrituracaoEmEdicao.getEnumXmlDescritorEscrituracao().getVersaoVigente());
            // The state change and version are written through the master DAO factory's
            // bookkeeping DAO.
            PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().atualizar(escrituracaoEmEdicao);

            // A escrituração só é reaberta se tiver sido fechada acima
            if (opcao == JOptionPane.YES_OPTION)
            {
                IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
                controleAbrirEscrituracao.abrirEscrituracao(escrituracaoEmEdicao);
            }

            // Switches the tree to edit mode only after the state has been persisted.
            carregarModoEdicao(true);

            return true;
        }
        return true;
    }


    /**
     * Records the selected node before changing the tree mode, then reopens the tree on that
     * node's record so the same record stays shown in the new mode.
     */
    protected void carregarModoEdicao(boolean modoEdicao)
    {
        TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();

        NodoRegistro noSelecionado = null;

        if (!ArvoreEdicaoEscrituracao.getSingleton().getArvore().isSelectionEmpty())
        {
            // Assumes the last component of the selection path is a NodoRegistro.
            noSelecionado = (NodoRegistro) ArvoreEdicaoEscrituracao.getSingleton().getArvore().getSelectionPath().getLastPathComponent();
        }

        ArvoreEdicaoEscrituracao.getSingleton().getArvore().setModoEdicao(modoEdicao);

        if (noSelecionado != null)
        {
            ArvoreEdicaoEscrituracao.getSingleton().getArvore().abrirArvoreNoRegistro(noSelecionado.getDadosRegistro(), true);
        }
    }

    @Override
    public void carregarModoEdicao()
    {
        carregarModoEdicao(true);
    }

    @Override
    public void carregarModoVisualizacao()
    {
        carregarModoEdicao(false);
    }
}
