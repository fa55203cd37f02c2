/*
 * Builds the editing tab for a dynamic record type whose rows are all shown under one parent
 * record. getAbas resolves the parent, lets filtrarModelo narrow the query, loads a table model
 * and checks the obligation rule. It then returns null, a list with one Aba wrapping a tabular
 * panel, or a list with only the record type's id when an Aba is not requested. When the
 * bookkeeping is in edit state, executarTransportes runs under a wait dialog before the panel is
 * created. Formula errors from the transports are shown to the user, and every other failure is
 * rethrown as a system error.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.edicao.view.painel.PainelExibirRegistrosDinamicosComumTabular;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroDinamico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import java.awt.Color;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;

public class CriadorAbasRegistrosDinamicosNaoSubordinadosPeriodo extends CriadorAbaPorRegistro {

    private static final String AGUARDE_COLETAR_FORMULAS_TRANSPORTE = "Executando transporte de dados...";

    protected List getAbas(final ConfiguracaoAba configuracaoAbas, final Registro registroPai, final Class tipoRetorno)
            throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        // Clears the period record that the subordinate-period creator stores under RegPerApur, so
        // no record left over from building period tabs stays in the session while this tab's
        // obligation is checked.
        sessao.putObjetoNaSessao("RegPerApur", null);

        final MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();

        final MetadadosRegistro metadadosRegistroPai = configuracaoAbas.getMetadadosRegistro().getMetadadosRegistroPai();

        // The largest parent id is only used when no parent is passed in; in that case the parent
        // with that id is loaded.
        long idPai = persistencia.getRegistroDAO().selecionarMaiorIdDeUmRegistro(metadadosRegistroPai);
        Registro pai = registroPai;
        if (pai == null) {
            pai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, idPai);
        }

        final List<FiltroCampoValorComparador> parametrosConsulta = new ArrayList<FiltroCampoValorComparador>();
        final boolean modoEdicao = configuracaoAbas.isModoEdicao();

        // Subclass hook that may add filters to the initially empty list before it is handed to
        // the table model; CriadorAbasRegistrosM010, for one, adds a TRIBUTO filter.
        filtrarModelo(configuracaoAbas, parametrosConsulta, pai);

        final TableModelRegistro modelRegistro = TableModelRegistroDinamico.getNovaInstancia(persistencia, metadadosRegistro, pai
                .getId(), parametrosConsulta, fabricaObjetos);

        IGerenteObrigatoriedade gerenteObrigatoriedade = (IGerenteObrigatoriedade) fabricaObjetos.getInstancia(IGerenteObrigatoriedade.class);
        // The obligation is evaluated with a fresh empty map, not with the tab's property map.
        EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade = gerenteObrigatoriedade.getObrigatoriedadeRegistro(metadadosRegistro,
				new HashMap());

        // A type that must not exist gets no tab when it has no rows; if rows do exist it still
        // gets a tab, flagged in red below.
        if ((tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) && modelRegistro.getQuantidadeRegistros() <= 0) {
            return null;
        }

        // Outside edit mode a type with no rows is hidden; in edit mode an empty tab is still
        // built so rows can be added.
        if (!modoEdicao && modelRegistro.getQuantidadeRegistros() < 1) {
            return null;
        }

        // Callers asking for Aba get one built tab; any other return type gets only the record
        // type's id, without running transports or creating a panel.
        if (tipoRetorno == Aba.class) {
            PainelExibirRegistrosDinamicosComumTabular painelExibirRegistroTabular;
            Aba aba;

            try {

                // Transports only run while the Escrituracao held in the session is EM_EDICAO, and
                // they finish before the panel is created.
                EnumEstadoEscrituracao estado = ((Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class)).getEstado();
                if (EnumEstadoEscrituracao.EM_EDICAO == estado) {
                    UtilAguardeSwing.executarMetodoComAnotacaoAguarde(AGUARDE_COLETAR_FORMULAS_TRANSPORTE, this,
                    		new Object[]{configuracaoAbas.getMetadadosRegistro(), pai});
                }
                
            } catch (ExcecaoProcessoInterrompido e) {
                // An interrupted transport is only reported; the tab is still built and returned
                // afterwards.
                TratadorExcecao.getSingleton().tratarExcecao(e);

            }

            painelExibirRegistroTabular = new PainelExibirRegistrosDinamicosComumTabular(configuracaoAbas.getMetadadosRegistro(),
                    modelRegistro, fabricaObjetos, configuracaoAbas.isModoEdicao(), true, configuracaoAbas
                            .getPropriedadesRegistro());

            // Selection listeners are only added when the metadata says child records are shown
            // for this type.
            if (metadadosRegistro.getMetadadosEdicaoRegistro().isExibirRegistrosFilhos()) {
                adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);
            }

            // Reached only when rows exist, since the empty case returned null above; the panel
            // gets a thick red titled border and a warning names the record's label.
            if (tipoObrigatoriedade == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
                painelExibirRegistroTabular.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.RED, 4),
                        "REGISTRO NÃO DEVE EXISTIR."));
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
                        "Os registros do tipo '" + metadadosRegistro.getRotulo()
						+ "' não devem existir para o registro selecionado.");
            }

            // Title and help text both come from the record metadata together with the tab's
            // property map.
            aba = new Aba(painelExibirRegistroTabular, geradorTituloCabecalho.getTituloAba(metadadosRegistro, configuracaoAbas
                    .getPropriedadesRegistro()), geradorTituloCabecalho.getTextoAjuda(metadadosRegistro, configuracaoAbas
                    .getPropriedadesRegistro()));

            List<Aba> abas = new ArrayList<Aba>();

            abas.add(aba);
            return abas;

        } else {
            // Non-Aba callers get a one-element list holding only the metadata id.
            List<String> abas = new ArrayList<String>();
            abas.add(metadadosRegistro.getId());

            return abas;
        }

    }

    /**
     * Called through UtilAguardeSwing from getAbas, with an Object array whose order matches these
     * two parameters; the annotation supplies the wait dialog's texts.
     */
    @Aguarde(tituloJanela = "Aguarde...", tituloAcao = AGUARDE_COLETAR_FORMULAS_TRANSPORTE, identificador = AGUARDE_COLETAR_FORMULAS_TRANSPORTE)
    public void executarTransportes(final MetadadosRegistro metadadosRegistro, final Registro registroPai) {

        try {
            IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(
                    IControleColetarFormulas.class);

            // Passes null as the period, unlike the subordinate-period creator, which passes each
            // period's stored value, and uses the parent's id as the scope.
            coletor.executarFormulasTransporteHabilitacaoComReferenciadas(metadadosRegistro, null, registroPai.getId());
        } catch (InterpretadorFormulaException e) {
            // exiba essa exceção na execução de todas as formulas de transportes e validações.

            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage());
        } catch (NumberFormatException e) {
            // Every failure other than a formula error is wrapped as a system error and rethrown,
            // so only formula errors are shown and swallowed.
            throw FabricaExcecao.getExcecaoErroSistema(e);
        } catch (ExcecaoAcessoPersistencia e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        } catch (ExcecaoLeituraTabelaExterna e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        } catch (ParseException e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }

    }

}
