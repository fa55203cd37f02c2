/*
 * Menu action that recovers ECD data into the open escrituração. It reads registers 0010 and 0020
 * from the escrituração's own persistence, configures a version-specific recovery controller with
 * them, and runs it under a wait message. The ECDs offered to the user are those in the master
 * database plus any C040 register whose hash is not already listed. If the controller reports
 * recovery periods, a dialog runs the recovery. The editor is then closed and reopened and the
 * edit tree rebuilt, and either the block hash is stored with a success message or a balance
 * validation report is shown.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.menu.MenuAction;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.ControleRecuperarDadosEcd;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.IControleRecuperarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumFormaEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Ecd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.util.UtilEdicao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecd.DialogRecuperarDadosEcd;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.EnumRelatoriosTitulosExibidoV1;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ActionRecuperarDadosEcd extends MenuAction {

    /**
     * Not final: after the dialog it is replaced by the editor left open by the reopen, and that
     * new editor serves the report step.
     */
    protected PainelEditorArquivoImportado editorEscrituracao;

    public ActionRecuperarDadosEcd(PainelEditorArquivoImportado editorEscrituracao) {
        setTitulo("Recuperar Dados de ECD");
        this.editorEscrituracao = editorEscrituracao;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void actionPerformed(ActionEvent evento) {
        try {
            Escrituracao escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
            IControleEditarEscrituracao controleEditarEscrituracao = editorEscrituracao.getControleEditarEscrituracao();
            IPersistencia persistenciaEscrituracao = controleEditarEscrituracao.getEdicaoEscrituracao().getPersistencia();
            // Registers 0010 and 0020 are each read once here, passing an empty list as the second
            // argument, and are only handed to the controller.
            Registro registro0010 = persistenciaEscrituracao.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor()
                    .getMetadadosRegistro("0010"), new ArrayList());
            Registro registro0020 = persistenciaEscrituracao.getRegistroDAO().selecionarRegistro(escrituracao.getDescritor()
                    .getMetadadosRegistro("0020"), new ArrayList());
            // The version is set from this escrituração before the controller is requested, so the
            // factory serves it for that version; the result is cast to the concrete
            // ControleRecuperarDadosEcd.
            FabricaControle.getSingleton().setarVersao(escrituracao);

            ControleRecuperarDadosEcd controle = (ControleRecuperarDadosEcd) FabricaControle.getSingleton().getServico(IControleRecuperarDadosEcd.class);
            // All six inputs are set before executarMetodoComAnotacaoAguarde runs the controller
            // under the wait message.
            controle.setEscrituracao(escrituracao);
            controle.setRegistro0010(registro0010);
            controle.setRegistro0020(registro0020);
            controle.setPersistencia(persistenciaEscrituracao);
            // Two persistences are supplied: the escrituração's editing persistence and the editor
            // panel's own persistence.
            controle.setPersistenciaEscrituracao(this.editorEscrituracao.getPersistencia());
            controle.setFabricaObjetos(controleEditarEscrituracao.getEdicaoEscrituracao().getFabricaObjetos());
            UtilAguardeSwing.executarMetodoComAnotacaoAguarde("Recuperando lista de ECDs...", controle);

            IDAOGenerico<Ecd> dao = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEcd();
            // ECDs already in the master database start the list shown in the dialog; ECDs built
            // from C040 are appended to this same list.
            List<Ecd> ecds = dao.selecionarTodosOsObjetos(false);

            // Each C040 register adds at most one ECD; the iterator is closed after the loop.
            IIteradorRegistro regC040 = persistenciaEscrituracao.getRegistroDAO().selecionarTodos(escrituracao.getDescritor().getMetadadosRegistro("C040"));

            for (Registro registro : regC040)
            {
                Ecd ecd = new Ecd();
                ecd.setHashArquivoSemAssinatura(registro.getCampo("HASH_ECD").getValor());
                // Duplicate check by unsigned-file hash, scanning the whole list, including ECDs
                // added earlier in this loop. Example: database ECDs with hashes A and B and C040
                // registers A and C give the list A, B, C.
                boolean jaNaLista = false;
                for (Ecd ecdjaNaLista : ecds)
                {
                    if (ecd.getHashArquivoSemAssinatura().equals(ecdjaNaLista.getHashArquivoSemAssinatura()))
                    {
                        jaNaLista = true;
                        break;
                    }
                }

                if (! jaNaLista)
                {
                    // A new ECD takes its dates from the register after conversion from the SPED
                    // format, a fixed ASSINADA state, the CNPJ of the current escrituração and the
                    // C040 origin flag.
                    ecd.setDataInicial(UtilData.converterDataSped2Date(registro.getCampo("DT_INI").getValor()));
                    ecd.setDataFinal(UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor()));
                    ecd.setEstadoEcd(EnumEstadoEscrituracao.ASSINADA);
                    ecd.setNumeroLivro(registro.getCampo("NUM_ORD").getValor());
                    ecd.setForma(EnumFormaEcd.getFormaEcdPeloCodigo(registro.getCampo("IND_ESC").getValor()));
                    ecd.setCnpj(escrituracao.getCnpj());
                    ecd.setOrigemC040(true);
                    ecd.setIndSitEsp(registro.getCampo("IND_SIT_ESP").getValor());
                    // Optional fields are read only when the register has them; a missing IDENT_MF
                    // becomes an empty string, while the other missing fields become null.
                    Campo campo = registro.getCampo("IDENT_MF");
                    if (campo != null)
                    {
                        ecd.setIdentMf(campo.getValor());
                    }
                    else
                    {
                        ecd.setIdentMf("");
                    }
                    campo = registro.getCampo("COD_PLAN_REF");
                    if (campo != null)
                    {
                        ecd.setCodPlanRef(campo.getValor());
                    }
                    else
                    {
                        ecd.setCodPlanRef(null);
                    }
                    campo = registro.getCampo("IND_ESC_CONS");
                    if (campo != null)
                    {
                        ecd.setIndCentralizada(campo.getValor());
                    }
                    else
                    {
                        ecd.setIndCentralizada(null);
                    }
                    campo = registro.getCampo("IND_CENTRALIZADA");
                    if (campo != null)
                    {
                        ecd.setIndCentralizada(campo.getValor());
                    }
                    else
                    {
                        ecd.setIndCentralizada(null);
                    }
                    campo = registro.getCampo("IND_MUDANCA_PC");
                    if (campo != null)
                    {
                        ecd.setIndMudancaPc(campo.getValor());
                    }
                    else
                    {
                        ecd.setIndMudancaPc(null);
                    }
                    ecds.add(ecd);
                }
            }
            regC040.fechar();

            // An empty period list stops the action with an error message before any dialog opens,
            // leaving the editor as it was.
            List<String> periodos = controle.periodosParaRecuperacao();
            if (periodos.size() <= 0) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_NAO_PERMITE_RECUPERACAO.getMensagem());
                return;
            }

            // The dialog gets the configured controller and the merged ECD list; the steps after
            // setVisible close and reopen the editor and point the field at the one now open.
            DialogRecuperarDadosEcd dialog = new DialogRecuperarDadosEcd(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, controle, ecds);
            dialog.setVisible(true);

            ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
            ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
            editorEscrituracao = ControleFronteira.getSingleton().getEditorEscrituracaoAberto();
            // The edit tree is rebuilt from a new edit session; the last argument is true only
            // when the escrituração is in the EM_EDICAO state.
            ArvoreEdicao arvore = controleEditarEscrituracao.abrirArvoreEdicaoDaEscrituracao(UtilEdicao.abrirEdicao(escrituracao,
                    TratadorExcecaoFronteira.getSingleton()), escrituracao, escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO);
            controleEditarEscrituracao.setArvoreEdicao(arvore);

            // When the controller is valid, the block hash sum is computed over the escrituração
            // persistence, stored as a string on the entity and saved before the success message.
            // Otherwise a report is shown only if the controller asks for one and it was
            // generated.
            if (controle.isValido()) {
                long hashBlocoCE = ControleEscrituracao.getSingleton().calcularSomatorioHashBlocos(escrituracao, persistenciaEscrituracao);
                escrituracao.setHashSegurancaBlocosCeE(String.valueOf(hashBlocoCE));
                PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
                ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_SUCESSO_REPLICACAO.getMensagem());
            } else if (controle.exibirRelatorio()) {
                // The replicate flag goes into the report header and footer parameters under the
                // key exibirMsg before the report panel is built.
                editorEscrituracao.getControleGerarRelatorios().getParametroCabecalhoRodape().put("exibirMsg", controle.isReplicarDados());
                PnlVisualizarRelatorioSemParametro painelExibirRelatorio = new PnlVisualizarRelatorioSemParametro(editorEscrituracao
                        .getControleGerarRelatorios(), EnumRelatoriosTitulosExibidoV1.RESULTADO_VALIDAR_SALDOS_ECD);
                if (painelExibirRelatorio.isRelatorioGerado()) {
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelExibirRelatorio);
                }
            }
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

}
