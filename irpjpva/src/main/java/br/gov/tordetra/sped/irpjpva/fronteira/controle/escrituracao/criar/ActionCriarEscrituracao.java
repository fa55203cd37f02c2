/*
 * Drives the back and forward buttons of a tabbed wizard that gathers registers 0000, 0010, 0020
 * and sometimes 0021, then creates and stores a new Escrituracao from them. The constructor checks
 * the system tables once per loaded class. actionPerformed validates the shown register and calls
 * backAba or nextAba. These move between tabs, add the 0021 tab, and relax or drop fields by
 * descriptor id; on the last tab they call criarEscrituracaoBanco. That method persists the
 * Escrituracao, closes the wizard, and can open it, copy data from a previous ECF and offer ECD
 * recovery.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabela;
import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.synth.DialogAtualizarTabelaMonitorTransferencia;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.paineis.synth.PainelRodape;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.ControleRecuperarDadosEcfAnterior;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior.IControleRecuperarDadosEcfAnterior;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaTributacaoLucro;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.constantes.EnumAbasCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.ControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes.ActionRecuperarDadosEcd;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaVersaoLeiaute;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.criarescrituracao.ControleCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilCriacao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilEscrituracao;
import br.gov.tordetra.sped.irpjpva.validador.regras.arvore.exibicao.RegraRecuperacaoECD;
import br.gov.tordetra.sped.irpjpva.validador.regras.estrutura.RegraAnoLeiauteValido;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.fachada.FachadaVepModuloPersistencia;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import serpro.ppgd.gui.xbeans.JEditCampo;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Relies on the superclass for painelExibirRegistro, the register panel of the tab that fired the
 * event. Each navigation step casts it to PainelRegistroComScroll and goes up three parents to
 * reach the JTabbedPane, so that nesting must stay fixed.
 */
public class ActionCriarEscrituracao extends ActionAbstrata {

    /**
     * Keeps the last event received so criarEscrituracaoBanco can pass it on to
     * ActionRecuperarDadosEcd.actionPerformed after the wizard has closed.
     */
    private ActionEvent e;

    /**
     * Static, so it is shared by every instance: only the first construction in the class's
     * lifetime runs the table check.
     */
    private static boolean isVerificouTabelas = false;

    public ActionCriarEscrituracao() {
        // Both dialogs are modal and owned by the platform's main window; they are handed to the
        // update routine, which decides when to show them.
        if (!isVerificouTabelas) {
            DialogAtualizarTabela dialog =
                    new DialogAtualizarTabela(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

            DialogAtualizarTabelaMonitorTransferencia monitor =
                    new DialogAtualizarTabelaMonitorTransferencia(
                            PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

            monitor.getPnlRodape().getBtnCancelar().setText("Cancelar");

            try {
                // The flag is set before the update call, so a failed update is not retried by
                // later instances.
                isVerificouTabelas = true;
                // Errors are printed and shown in a message dialog but not rethrown, so the action
                // is still built and usable after a failed check.
                ControleCriarEscrituracao.obterUnicaInstancia().atualizarSemMensagemSucesso(dialog, monitor);
            } catch (Exception e) {
                e.printStackTrace();
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Stored first so that a later creation step, reached from this same click, can reuse the
        // event.
        this.e = e;
        try {
            // Validation runs before the command is checked. Its result is ignored when going
            // back, so a tab with errors never blocks moving to the previous tab.
            boolean registroValido = this.painelExibirRegistro.validarRegistroExibido();

            // Only the exact command "Anterior" moves back; every other command is treated as a
            // move forward.
            if ("Anterior".equals(e.getActionCommand())) {
                backAba();
                return;
            }

            if (registroValido) {
                nextAba();
                return;
            } else {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                        MensagensSistema.MSG_CAMPOS_COM_ERRO.getMensagem());
                return;
            }
        } catch (Exception e1) {
            // Any exception from validation, navigation or creation ends up in the frontier
            // handler, so the click itself never throws.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
            return;
        }
    }

    protected void backAba() {
        // The id of the displayed register decides the target tab: 0010 goes to 0000, 0020 goes to
        // 0010, and any other id, such as 0021, goes to 0020.
        String idRegistroAba = painelExibirRegistro.getRegistroExibido().getMetadadosRegistro().getId();
        JTabbedPane jTabCriarEsc = (JTabbedPane) ((PainelRegistroComScroll) painelExibirRegistro)
                .getParent().getParent().getParent();

        if ("0010".equals(idRegistroAba)) {
            jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0000.getPosicao());
        }
        else if ("0020".equals(idRegistroAba)) {
            jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0010.getPosicao());
        }
        else {
            jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0020.getPosicao());
        }
    }

    /**
     * Linear search by component name over the edit fields a panel reports; an empty list gives
     * false.
     */
    private boolean campoExiste(List<JEditCampo> campos, String nomeCampo) {
        Iterator<JEditCampo> iterator = campos.iterator();
        while (iterator.hasNext()) {
            JEditCampo jEditCampo = iterator.next();
            if (jEditCampo.getName().equals(nomeCampo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the direct children of the panel, not inside nested containers, so callers
     * must pass the exact sub-panel that holds the field.
     */
    private boolean campoExiste(JPanel painel, String nomeCampo) {
        Component[] comps = painel.getComponents();
        for (Component c : comps) {
            if (c.getName().equals(nomeCampo)) {
                return true;
            }
        }
        return false;
    }

    protected void nextAba() {
        String idRegistroAba = painelExibirRegistro.getRegistroExibido().getMetadadosRegistro().getId();
        JTabbedPane jTabCriarEsc = (JTabbedPane) ((PainelRegistroComScroll) painelExibirRegistro)
                .getParent().getParent().getParent();
        // All three panels are fetched on every forward step, since later checks and the final
        // creation read registers from tabs other than the current one.
        PainelRegistro painel0000 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);
        PainelRegistro painel0010 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0010);
        PainelRegistro painel0020 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0020);
        JEditCodigoSwixml indPjHabCampo = UtilObservador.getJEditCodigoComponent(painel0020, "IND_PJ_HAB");
        // SIT_ESPECIAL and DT_FIN always come from the 0000 tab, whichever tab is current;
        // together they pick the descriptor that drives every threshold below.
        String sitEspecial = painel0000.getRegistroExibido().getCampo("SIT_ESPECIAL").getValor();
        String dtFin0000 = painel0000.getRegistroExibido().getCampo("DT_FIN").getValor();

        // The id is compared with 3001, 7001 and 10000 below. For example, with IND_PJ_HAB "S", an
        // id of 5000 leads to tab 0021_A and an id of 12000 leads to tab 0021_B.
        Integer idDescritorCorrente = UtilObservador.obterDescritorCorrente(dtFin0000, sitEspecial).getIdDescritor();
        // Every condition must hold: the IND_PJ_HAB field exists on the 0020 panel and formats to
        // "S", DT_FIN and SIT_ESPECIAL are non-empty, and the id is at least 3001.
        boolean existe0021 = (indPjHabCampo != null) &&
                "S".equals(indPjHabCampo.getInformacao().getConteudoFormatado()) &&
                (dtFin0000 != null && !dtFin0000.isEmpty()) &&
                (sitEspecial != null && !sitEspecial.isEmpty()) &&
                idDescritorCorrente >= 3001;

        // The tab count guard stops a second 0021 tab from being added when the user clicks
        // forward again. The tab starts disabled and is enabled only when leaving 0020.
        if (existe0021 && jTabCriarEsc.getComponents().length != 4) {
            if (idDescritorCorrente < 10000) {
                jTabCriarEsc.addTab(EnumAbasCriarEscrituracao.ABA_REG_0021_A.getDescricao(), null, UtilCriacao.getSingleton().getPainel0021A());
                jTabCriarEsc.setEnabledAt(EnumAbasCriarEscrituracao.ABA_REG_0021_A.getPosicao(), false);
            }
            else {
                jTabCriarEsc.addTab(EnumAbasCriarEscrituracao.ABA_REG_0021_B.getDescricao(), null, UtilCriacao.getSingleton().getPainel0021B());
                jTabCriarEsc.setEnabledAt(EnumAbasCriarEscrituracao.ABA_REG_0021_B.getPosicao(), false);
            }
        }

        // From 7001 upward, the OPT_PAES field is made optional before UtilCriacao removes fields
        // from the 0010 panel. The presence check keeps the step from running on a panel where the
        // field is no longer listed.
        if (idDescritorCorrente >= 7001) {

            if (this.campoExiste(painel0010.getCampos(), "OPT_PAES")) {
                UtilObservador.modificaObrigatoriedadeCampo(painel0010.obterCampoDaTela("OPT_PAES"),
                        EnumTipoObrigatoriedadeCampo.FACULTATIVO);
                UtilCriacao.excluirCamposPanel0010((JPanel) painel0010.getComponent(0));
            }

            // Depends on a fixed layout: sub-panel 2 of the 0020 form holds IND_DOA_ELEIT and
            // sub-panel 3 holds IND_VEND_EXP and IND_COM_EXP. The three fields are relaxed and
            // removed only if all three are still present.
            JPanel p = (JPanel) painel0020.getComponent(0);

            if (this.campoExiste((JPanel) p.getComponent(2), "IND_DOA_ELEIT") &&
                    this.campoExiste((JPanel) p.getComponent(3), "IND_VEND_EXP") &&
                    this.campoExiste((JPanel) p.getComponent(3), "IND_COM_EXP")) {
                UtilObservador.modificaObrigatoriedadeCampo(painel0020.obterCampoDaTela("IND_DOA_ELEIT"),
                        EnumTipoObrigatoriedadeCampo.FACULTATIVO);
                UtilObservador.modificaObrigatoriedadeCampo(painel0020.obterCampoDaTela("IND_VEND_EXP"),
                        EnumTipoObrigatoriedadeCampo.FACULTATIVO);
                UtilObservador.modificaObrigatoriedadeCampo(painel0020.obterCampoDaTela("IND_COM_EXP"),
                        EnumTipoObrigatoriedadeCampo.FACULTATIVO);

                UtilCriacao.excluirCamposPanel0020((JPanel) painel0020.getComponent(0));
            }
        }

        if ("0000".equals(idRegistroAba)) {
            // Only the step out of 0000 writes the descriptor id to the session, so a change to
            // DT_FIN made later without passing through 0000 again leaves the stored value
            // unchanged.
            sessao.putObjetoNaSessao("ID_DESCRITOR_CORRENTE", idDescritorCorrente);
            jTabCriarEsc.setEnabledAt(EnumAbasCriarEscrituracao.ABA_REG_0010.getPosicao(), true);
            jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0010.getPosicao());
        }
        else if ("0010".equals(idRegistroAba)) {
            jTabCriarEsc.setEnabledAt(EnumAbasCriarEscrituracao.ABA_REG_0020.getPosicao(), true);
            jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0020.getPosicao());

            // The 0020 footer is read by position: child 3 is taken as the next button and child 4
            // as the create button. Exactly one is shown. For example, IND_PJ_HAB "S" with id 3001
            // shows next and hides create.
            PainelRodape painelRodape0020 = UtilObservador.obterPainelRodape(painel0020);
            JButtonVep btnProximo = (JButtonVep) painelRodape0020.getComponent(3);
            JButtonVep btnCriarEscrituracao = (JButtonVep) painelRodape0020.getComponent(4);
            btnProximo.setVisible(existe0021);
            btnCriarEscrituracao.setVisible(!existe0021);
        }
        else if ("0020".equals(idRegistroAba)) {
            // With a 0021 tab in play, leaving 0020 only unlocks and selects the A or B variant by
            // the same 10000 threshold; nothing is created yet.
            if (existe0021) {
                if (idDescritorCorrente < 10000) {
                    jTabCriarEsc.setEnabledAt(EnumAbasCriarEscrituracao.ABA_REG_0021_A.getPosicao(), true);
                    jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0021_A.getPosicao());
                }
                else {
                    jTabCriarEsc.setEnabledAt(EnumAbasCriarEscrituracao.ABA_REG_0021_B.getPosicao(), true);
                    jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0021_B.getPosicao());
                }
            }
            else if (isRegistrosValidos(jTabCriarEsc,
                    painel0000.validarRegistroExibido(), painel0010.validarRegistroExibido(),
                    isCodVerOk(painel0000.getRegistroExibido()),
                    RegraAnoLeiauteValido.isAnoOk(painel0000.getRegistroExibido(), String
                            .valueOf(idDescritorCorrente)))) {
                criarEscrituracaoBanco(painel0000.getRegistroExibido(), painel0010.getRegistroExibido(),
                        painelExibirRegistro.getRegistroExibido(), null);
            }
        }
        else {
            // Any other register id is treated as the 0021 tab. Its panel is chosen by the same id
            // threshold used when the tab was added.
            PainelRegistro painel0021 = null;
            if (idDescritorCorrente < 10000) {
                painel0021 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0021_A);
            }
            else {
                painel0021 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0021_B);
            }
            // The && short-circuits, so register 0021 is validated and its error shown only after
            // the other checks pass. The current panel supplies register 0021 and painel0020
            // supplies register 0020.
            if (isRegistrosValidos(jTabCriarEsc, painel0000.validarRegistroExibido(),
                    painel0010.validarRegistroExibido(), isCodVerOk(painel0000.getRegistroExibido()),
                    RegraAnoLeiauteValido.isAnoOk(painel0000.getRegistroExibido(), String
                            .valueOf(idDescritorCorrente)))
                    && isRegistro0021Valido(jTabCriarEsc, painel0021.validarRegistroExibido(),
                            idDescritorCorrente)) {
                criarEscrituracaoBanco(painel0000.getRegistroExibido(), painel0010.getRegistroExibido(),
                        painel0020.getRegistroExibido(), painelExibirRegistro.getRegistroExibido());
            }
        }

    }

    /**
     * On failure it shows the parameterized error for "0021" and selects the tab at the ordinal of
     * ABA_REG_0021_A plus one, using that index for both variants.
     */
    private boolean isRegistro0021Valido(JTabbedPane jTabCriarEsc, boolean isReg0021Valido,
            int idDescritorCorrente) {
        if (!isReg0021Valido) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                    String.format(MensagensSistema.MSG_CAMPOS_COM_ERRO_PARAM.getMensagem(), "0021"));
            jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0021_A.ordinal() + 1);
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order: layout year, version code, then registers 0000 and 0010. Only
     * the first failure is reported. The two layout failures leave the selected tab as it is,
     * while register errors jump to the faulty tab.
     */
    private boolean isRegistrosValidos(JTabbedPane jTabCriarEsc, boolean isReg0000Valido,
            boolean isReg0010Valido, boolean isCodVerLeiauteValido, boolean isAnoLeiauteValido) {
        if (!isAnoLeiauteValido) {
            String msg = "O período da escrituração não possui um leiaute válido,\n" +
                    "verifique se existe nova versão do PVA e/ou atualize\n" +
                    "as tabelas do sistema e tente criar novamente.";
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(msg);
            return false;
        }
        else if (!isCodVerLeiauteValido) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                    MensagensSistema.MSG_COD_VER_VAZIO.getMensagem());
            return false;
        }
        else if (!isReg0000Valido) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                    String.format(MensagensSistema.MSG_CAMPOS_COM_ERRO_PARAM.getMensagem(), "0000"));
            jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0000.getPosicao());
            return false;
        }
        else if (!isReg0010Valido) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                    String.format(MensagensSistema.MSG_CAMPOS_COM_ERRO_PARAM.getMensagem(), "0010"));
            jTabCriarEsc.setSelectedIndex(EnumAbasCriarEscrituracao.ABA_REG_0010.getPosicao());
            return false;
        }
        return true;
    }

    private void criarEscrituracaoBanco(Registro reg0000, Registro reg0010, Registro reg0020,
            Registro reg0021) {
        Escrituracao escrituracaoCriada = null;


        String nomePersistencia = "";
        // Everything inside the try, creation and the steps after it, falls through to one outer
        // catch, so a failure at any point is routed to the frontier handler.
        Escrituracao escrituracao = new Escrituracao();
        try {
            String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();
            String indSitIniPer = reg0000.getCampo("IND_SIT_INI_PER").getValor();
            escrituracao.setCnpj(reg0000.getCampo("CNPJ").getValor());
            escrituracao.setDataInicial(UtilData.converterDataSped2Date(reg0000.getCampo("DT_INI").getValor()));
            escrituracao.setDataFinal(UtilData.converterDataSped2Date(reg0000.getCampo("DT_FIN").getValor()));
            escrituracao.setNomeContribuinte(reg0000.getCampo("NOME").getValor());
            escrituracao.setRetificadora(reg0000.getCampo("RETIFICADORA").getValor());
            escrituracao.setTipEcf(reg0000.getCampo("TIP_ECF").getValor());
            escrituracao.setCodScp(reg0000.getCampo("COD_SCP").getValor());
            // FORMA_TRIB must hold an integer code known to EnumFormaTributacaoLucro. A
            // non-numeric value throws here and is handled by the outer catch.
            escrituracao.setFormaTrib(EnumFormaTributacaoLucro.get(
                    Integer.valueOf(reg0010.getCampo("FORMA_TRIB").getValor())).getId());
            // An empty situation or start indicator is stored as null; a non-empty one is parsed
            // as an int.
            escrituracao.setSitEspecial(Campo.verificaVazio(sitEspecial) ? null : Integer.parseInt(sitEspecial));
            escrituracao.setIndSitIniPer(Campo.verificaVazio(indSitIniPer) ? null : Integer.parseInt(indSitIniPer));
            // Order matters: the layout comes from the final date, the descriptor enum is derived
            // from the fields already set, and the validation version is taken from that
            // descriptor.
            escrituracao.setLeiaute(EnumLeiauteEscrituracao.get(escrituracao.getDataFinal()));
            escrituracao.setEnumXmlDescritorEscrituracao(
                    UtilEscrituracao.getEnumXmlDescritorEscrituracao(escrituracao));
            escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(
                    escrituracao.getEnumXmlDescritorEscrituracao().getVersaoVigente());
            // The descriptor id is recomputed from the filled entity rather than read from the
            // session. Below 3001, two fields are dropped from the Registro lists; from 7001
            // upward, four others are dropped; between the two, for example 5000, every field is
            // kept. The lists are changed in place before they are persisted.
            if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() < 3001) {
                Campo campo = reg0020.getCampo("IND_PAIS_A_PAIS");
                reg0020.getCampos().remove(campo);
                campo = reg0010.getCampo("IND_REC_RECEITA");
                reg0010.getCampos().remove(campo);
            }
            if (escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() >= 7001) {
                Campo campo = reg0010.getCampo("OPT_PAES");
                reg0010.getCampos().remove(campo);

                campo = reg0020.getCampo("IND_VEND_EXP");
                reg0020.getCampos().remove(campo);

                campo = reg0020.getCampo("IND_COM_EXP");
                reg0020.getCampos().remove(campo);

                campo = reg0020.getCampo("IND_DOA_ELEIT");
                reg0020.getCampos().remove(campo);
            }
            InteracaoCriarEscrituracao interacaoCriarEscrituracao = new InteracaoCriarEscrituracao();
            try {
                // Persistence, database and corrupted-register errors are handled here and leave
                // the result null. The early return that follows keeps the wizard open so the user
                // can try again.
                escrituracaoCriada = ControleCriarEscrituracao.obterUnicaInstancia()
                        .criarNovaEscrituracao(escrituracao, reg0000, reg0010, reg0020, reg0021,
                                interacaoCriarEscrituracao, this.sessao);

            } catch (ExcecaoRegistroCorrompido | ExcecaoBanco | ExcecaoAcessoPersistencia e) {
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
            if (escrituracaoCriada == null) {
                return;
            }

            // The new escrituracao is added to the tree before the wizard window is disposed, and
            // both happen before the user is asked about opening it.
            ControleFronteira.getSingleton().getArvoreEscrituracoesModel().incluirEscrituracao(escrituracaoCriada);

            fecharJanela();
            // The confirmation is asked with the locally built entity, while version setup and
            // opening use the object returned by the creation call.
            if (ControleAbrirEscrituracao.confirmarAbertura(escrituracao)) {
                // The factory's version is set first; the opening controller is then fetched from
                // the same factory.
                FabricaControle.getSingleton().setarVersao(escrituracaoCriada);

                ControleAbrirEscrituracao controleAbrir =
                        (ControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
                                IControleAbrirEscrituracao.class);
                PainelEditorEscrituracao painel = controleAbrir.abrirEscrituracao(escrituracaoCriada);
                // Runs right after the editor opens, so the recovery controller can use that
                // editor's object factory and persistence.
                salvarDadosRecuperadosDeEcfAnterior(escrituracao, indSitIniPer, painel);
                // ECD recovery is offered only for an opened editor when the rule accepts register
                // 0010 and the current state. A return of 0 from the prompt is taken as a yes, and
                // the action works on whichever editor is open at that moment.
                if (painel != null && RegraRecuperacaoECD.isVisivelArvore(reg0010, escrituracao.getEstado())) {
					if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Recuperar dados da ECD?") == 0) {
						PainelEditorEscrituracao painelEditorEscrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
						ActionRecuperarDadosEcd actionRecuperarDadosEcd = new ActionRecuperarDadosEcd(painelEditorEscrituracao);
						actionRecuperarDadosEcd.actionPerformed(this.e);
					}
				}
            }
        } catch (Exception e) {
            // When nomePersistencia holds a name, the database built for this escrituracao is
            // deleted through its descriptor's persistence manager before the original exception
            // is handled.
            if (!"".equals(nomePersistencia)) {
                ConfiguracaoConexaoPersistencia configuracoes = PersistenciaEscrituracao
                        .getConfiguracaoCamadaPersistenciaVep(escrituracao);
                try {
                    FachadaVepModuloPersistencia.getGerentePersistencia(escrituracao.getDescritor())
                            .apagarPersistencia(escrituracao.getNomeBD(), configuracoes);
                } catch (ExcecaoAcessoPersistencia e1) {
                    e1.printStackTrace();
                    FabricaExcecao.getExcecaoAcessoBanco(e1);
                }
            }
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    private void salvarDadosRecuperadosDeEcfAnterior(Escrituracao escrituracao, String indSitIniPer,
            PainelEditorEscrituracao painel) throws ExcecaoProcessoInterrompido, ExcecaoBanco {
        // The controller gets the new ECF as destination, plus the object factory and persistence
        // of the editor just opened.
        ControleRecuperarDadosEcfAnterior controle = (ControleRecuperarDadosEcfAnterior) FabricaControle
                .getSingleton().getServico(IControleRecuperarDadosEcfAnterior.class);
        controle.setEcfDestino(escrituracao);
        controle.setFabricaObjetos(painel.getControleEditarEscrituracao().getEdicaoEscrituracao()
                .getFabricaObjetos());
        controle.setPersistencia(painel.getControleEditarEscrituracao().getEdicaoEscrituracao()
                .getPersistencia());

        // The source ECF comes from ControleCriarEscrituracao. It is used only if a record with
        // the same nomeBd still exists in the master database; with no source, nothing is
        // recovered.
        Escrituracao ecfSelecionada = ControleCriarEscrituracao.obterUnicaInstancia().getEcfPreenchimento();
        if (ecfSelecionada != null) {
            IDAOGenerico<Escrituracao> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao();
            List<ParametroFiltro> filtros = new ArrayList<ParametroFiltro>();
            filtros.add(new ParametroFiltro("nomeBd", ecfSelecionada.getNomeBD(), EnumComparadores.IGUAL));
            List<Escrituracao> escrituracoes = dao.selecionarObjetosComFiltro(filtros);

            if (escrituracoes != null && escrituracoes.size() > 0) {
                controle.setEcfOrigem(ecfSelecionada);
                // Dates use the SPED DDMMYYYY form. The day after the source's final date is built
                // through string conversions, so a final date of 31122015 gives 01012016.
                Date dataMinima = UtilData.converterDataSped2Date("01012014");
                Date dataFinalMaisUmEcfSelecionada = UtilData.converterDataSped2Date(UtilData
                        .adicionaDiasData(UtilData.converterDate2DataSped(ecfSelecionada.getDataFinal()), 1));
                controle.setRecuperarDadosCadastrais(true);

                // When every continuity condition holds, the full recovery runs with a progress
                // dialog. Otherwise the controller runs under a wait indicator labelled for
                // registration data, with only setRecuperarDadosCadastrais enabled here.
                if (condicoesOk(escrituracao, indSitIniPer, ecfSelecionada, dataMinima,
                        dataFinalMaisUmEcfSelecionada)) {
                    recuperarDadosDaEcfSelecionada(escrituracao, controle, ecfSelecionada);
                }
                else {
                    UtilAguardeSwing.executarMetodoComAnotacaoAguarde("Recuperando dados cadastrais", controle);
                }
            }
        }
        // The source is cleared once the method finishes normally, so later runs do not reuse it;
        // an exception thrown above skips this reset.
        controle.setEcfOrigem(null);
    }

    private void recuperarDadosDaEcfSelecionada(Escrituracao escrituracao,
            ControleRecuperarDadosEcfAnterior controle,
            Escrituracao ecfSelecionada) {
        // Balances and links are turned off, so this run copies only what the controller's other
        // flags allow.
        controle.setRecuperarSaldos(false);
        controle.setRecuperarVinculacao(false);

        JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
        IMostrarProgresso mostrarProgresso =
                new DialogProgresso(janelaPrincipal, "Recuperando Dados de ECF anterior");
        ControleProgresso controleProgresso = new ControleProgresso(controle, mostrarProgresso);

        try {
            // Cancelling or closing the progress dialog is silently ignored; the result is still
            // judged by recuperacaoOk below.
            controleProgresso.iniciar();
        } catch (ExcecaoAcaoProgressiva e1) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
        } catch (ExcecaoProcessoCanceladoOuFechado e2) {
        }

        if (controle.recuperacaoOk()) {
            // The C/E block hash is computed over the destination data and saved on the destination
            // ECF record.
            long hashBlocoCE =
                    ControleEscrituracao.getSingleton().calcularSomatorioHashBlocos(escrituracao,
                            controle.getPersistencia());
            // The stored record is updated with the new hash. A database error is handled but does
            // not stop the success message or the editor reload.
            escrituracao.setHashSegurancaBlocosCeE(String.valueOf(hashBlocoCE));
            try {
                PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao()
                        .atualizar(escrituracao);
            } catch (ExcecaoBanco eb) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(eb);
            }
            ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
                    br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_SUCESSO_RECUPERACAO_ECF.getMensagem());
            // The editor of the destination ECF is closed and opened again.
            ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(controle.getEcfDestino());
            ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(controle.getEcfDestino());
        }
        else {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
                    br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_ERRO_RECUP_ECF.getMensagem());
        }
    }

    private boolean condicoesOk(Escrituracao escrituracao, String indSitIniPer,
            Escrituracao ecfSelecionada, Date dataMinima,
            Date dataFinalMaisUmEcfSelecionada) {
        // All conditions must hold. The new start date differs from 01012014, IND_SIT_INI_PER is
        // exactly "0", "3" or "6", the new start equals the source's final date plus one day, CNPJ
        // and COD_SCP match, and the source is in none of the four listed states. Example: source
        // ending 31122015, new start 01012016 and indicator "0" pass the date checks.
        return (escrituracao.getDataInicial().compareTo(dataMinima) != 0) && (indSitIniPer.matches("0|3|6")) &&
                !(dataFinalMaisUmEcfSelecionada.compareTo(escrituracao.getDataInicial()) != 0) &&
                (ecfSelecionada.getCnpj().contentEquals(escrituracao.getCnpj())) &&
                (ecfSelecionada.getCodScp().contentEquals(escrituracao.getCodScp())) &&
                !ecfSelecionada.getEstado().equals(EnumEstadoEscrituracao.IMPORTADA) &&
                !ecfSelecionada.getEstado().equals(EnumEstadoEscrituracao.EM_EDICAO) &&
                !ecfSelecionada.getEstado().equals(EnumEstadoEscrituracao.VALIDADA) &&
                !ecfSelecionada.getEstado().equals(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
    }

    protected void fecharJanela() {
        Component c = (Component) painelExibirRegistro;
        Window w = SwingUtilities.getWindowAncestor(c);
        // Disposes the window that holds the displayed panel, which ends the whole wizard, not
        // just the current tab.
        w.dispose();
    }

    public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
        ConfiguracaoTeclaAtalho configTeclaAtalho =
                new ConfiguracaoTeclaAtalho();
        configTeclaAtalho.setAcao(this);
        // Registers the shortcut under the name CRIAR_ESCRITURACAO with condition 2 and an empty
        // hint.
        configTeclaAtalho.setCondicao(2);
        configTeclaAtalho.setDicaTeclaAtalho("");
        configTeclaAtalho.setNomeAcao("CRIAR_ESCRITURACAO");
        return configTeclaAtalho;
    }

    /**
     * Looks up the layout version valid for a date derived from DT_FIN and, when one is found,
     * writes its code into COD_VER of the given register. It returns true only in that case.
     */
    private boolean isCodVerOk(Registro reg0000) {

        String dtFin = reg0000.getCampo("DT_FIN").getValor();
        String sitEspecial = reg0000.getCampo("SIT_ESPECIAL").getValor();
        String codVer = "";

        if (UtilData.validaDDMMYYYY(dtFin)) {
            String dtFinPesquisa;

            // A special situation other than 0, 7, 8 or 9 shifts the search date back one year,
            // and 29 February becomes 28 February because the year before a leap year is not one.
            // For example, "29022016" with situation "1" searches "28022015".
            if ((sitEspecial != null && !sitEspecial.equals("")) && !sitEspecial.matches("0|7|8|9")
                    && dtFin.length() == 8) {
                String anoDtFin = String.valueOf(UtilData.pegaAno(dtFin) - 1);
                String diaMes = dtFin.substring(0, 4);
                if (diaMes.equals("2902")) {
                    diaMes = "2802";
                }
                dtFinPesquisa = diaMes + anoDtFin;
            }
            else {
                dtFinPesquisa = dtFin;
            }

            IItemDataSourceComValidade item;
            try {
                // The version table is obtained from the inherited object factory by the id
                // TABELA_VERSAO_LEIAUTE.
                item = ((TabelaVersaoLeiaute) fabricaObjetos.getInstanciaPorId("TABELA_VERSAO_LEIAUTE"))
                        .getVersaoLeiauteValida(UtilData.converterDataSped2Date(dtFinPesquisa));

                // A missing item or an empty code means no valid layout, so COD_VER is left
                // unchanged.
                if (item == null || "".equals(item.getCodigo())) {
                    return false;
                }
                else {
                    codVer = item.getCodigo();
                    Campo campoCodigoVersao = reg0000.getCampo("COD_VER");
                    campoCodigoVersao.setValor(codVer);
                    return true;
                }
            } catch (ExcecaoAcessoPersistencia | ExcecaoBanco e) {
                // Lookup errors are handled here and the method returns false, the same result as
                // an invalid DT_FIN.
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
        }
        return false;
    }
}
