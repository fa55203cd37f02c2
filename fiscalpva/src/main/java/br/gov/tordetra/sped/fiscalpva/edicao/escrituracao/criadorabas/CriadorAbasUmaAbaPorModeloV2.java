/*
 * Builds the tabs of a record editor, one tab per model code listed as a valid value of a
 * configured model field. Each tab shows a table of the parent's child records that match that
 * model and, when the record defines IND_OPER, the entry or exit operation. The operation and the
 * model field name come from the configuration's record properties; without those properties the
 * work goes to CriadorAbaPorRegistro. Tabs are filtered by operation, by the session profile for
 * C500, by record count in view mode and by the obligatoriness rule. The same loop can return only
 * the model codes, which getIndiceAba uses to find a record's tab, while a
 * SelecaoAbaModeloListener keeps the session's current model in step with the tab shown.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.criadorabas;

import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.edicao.controller.abas.Aba;
import br.gov.tordetra.vepxml.edicao.controller.abas.ConfiguracaoAba;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbaPorRegistro;
import br.gov.tordetra.vepxml.edicao.controller.abas.CriadorAbasAbstrato;
import br.gov.tordetra.vepxml.edicao.geradortitulo.IGeradorTitulo;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;
import br.gov.tordetra.vepxml.edicao.view.tabela.TableModelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

public class CriadorAbasUmaAbaPorModeloV2 extends CriadorAbasAbstrato {

    /**
     * Supplies each tab's title and help text from the record metadata and the per-tab property
     * map built in getAbas.
     */
    @Inject
    protected IGeradorTitulo geradorTitulo;

    /**
     * Delegates to the shared loop asking for Aba objects, so the returned list holds only Aba
     * instances and the cast holds.
     */
    public List<Aba> getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        return (List<Aba>) getAbas(configuracaoAbas, registroPai, Aba.class);
    }

    /**
     * Runs the tab filtering once and collects Aba objects when classeDeRetorno is Aba.class, or
     * the plain model code strings for any other class, so the code list passes through exactly
     * the same filters as the tab list.
     */
    @SuppressWarnings("rawtypes")
    protected Object getAbas(ConfiguracaoAba configuracaoAbas, Registro registroPai, Class classeDeRetorno) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {

        // Shared base filters, holding at most the IND_OPER condition; each tab copies them and
        // adds its own model condition.
        List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();
        List<Object> abas = new ArrayList<Object>();
        MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
        // Obtained once per call and consulted for every model code with the same operation
        // parameter.
        IGerenteObrigatoriedade gerenteObrigatoriedade = fabricaObjetos.getInstancia(IGerenteObrigatoriedade.class);
        boolean modoEdicao = configuracaoAbas.isModoEdicao();
        boolean inseriuListener = false;
        // Injected so its session field is set before inserirModeloNaSessao is called on it below.
        SelecaoAbaModeloListener selecaoAbaModeloListener = new SelecaoAbaModeloListener();
        fabricaObjetos.injetarAtributosDoObjeto(selecaoAbaModeloListener);

        if (configuracaoAbas.getPropriedadesRegistro() != null) {

            // operacao is compared with equals below, so it must be present whenever the property
            // map exists.
            String operacao = configuracaoAbas.getPropriedadesRegistro().get(EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());
            String campoModelo = configuracaoAbas.getPropriedadesRegistro().get(EnumCriadorAbasPropriedades.PROP_ID_CAMPO_MODELO.getIdPropriedade());
            Map<String, Object> parametrosObrigatoriedade = new HashMap<String, Object>();
            // Only the exact text "Entrada" selects ENTRADA; any other value selects SAIDA for the
            // obligatoriness check.
            Operacao operacaoObrigatoriedade = (operacao.equals("Entrada") ? Operacao.ENTRADA : Operacao.SAIDA);
            parametrosObrigatoriedade.put("operacao", operacaoObrigatoriedade);

            // Without a model field no tabs are built and the empty list is returned.
            if (campoModelo != null) {
                MetadadosCampo metadadosCampoOperacao = metadadosRegistro.getMetadadosCampo("IND_OPER");
                MetadadosCampo metadadosCampoModelo = metadadosRegistro.getMetadadosCampo(campoModelo);
                // The operation filter is added only when the record defines IND_OPER: "Entrada"
                // filters on "0", anything else on "1".
                if (metadadosCampoOperacao != null) {
                    FiltroCampoValorComparador filtroOperacao = new FiltroCampoValorComparador("IND_OPER", (operacao.equals("Entrada") ? "0" : "1"),
                            EnumComparadores.IGUAL);
                    filtro.add(filtroOperacao);
                }
                // The model field must exist and have a valid-value table; its keys are the model
                // codes and its values the descriptions used as each tab's title and help.
                MetadadosValorValido metadadosValoresValidos = metadadosCampoModelo.getMetadadosValorValido();
                Map<String, String> valoresValidos = metadadosValoresValidos.getValorDescricao();
                for (String codModelo : valoresValidos.keySet()) {

                    // Example: with operation "Entrada" and valid codes 01, 55, 63 and 65, only 01
                    // and 55 go on to the checks below.
                    if (operacao.equalsIgnoreCase("Entrada")) {
                        // Operacao de Entrada nao trata os modelos 63 e 65.
                        if (codModelo.matches("63|65")) {
                            continue;
                        }
                    } else {
                        // Na operacao de SAIDA do registro C500, o perfil C
                        // nao exibe modelos e o perfil B exibe apenas o
                        // modelo 66.
                        if (metadadosRegistro.getId().equals("C500")) {
                            // For C500 exits the profile is read from the session: profile C skips
                            // every code, so no tabs result; profile B skips every code except
                            // "66"; other profiles keep all codes.
                            Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
                            if (perfil == Perfil.C || (!codModelo.equals("66") && perfil == Perfil.B)) {
                                continue;
                            }
                        }
                    }

                    // A fresh copy per code keeps each model condition out of the shared list, so
                    // the next tab does not inherit the previous model's filter.
                    List<FiltroCampoValorComparador> filtroDaAba = new ArrayList<FiltroCampoValorComparador>(filtro.size());
                    for (FiltroCampoValorComparador f : filtro) {
                        filtroDaAba.add(f);
                    }
                    FiltroCampoValorComparador filtroModelo = new FiltroCampoValorComparador(campoModelo, codModelo, EnumComparadores.IGUAL);
                    filtroDaAba.add(filtroModelo);
                    // A null parent is passed as id 0; the table model counts and lists only
                    // records matching this tab's filters.
                    TableModelRegistro modelRegistro = TableModelRegistro.getNovaInstancia(persistencia, metadadosRegistro, (registroPai == null ? 0 : registroPai
                            .getId().longValue()), filtroDaAba, fabricaObjetos);
                    // In view mode a tab appears only if it has at least one record; in edit mode
                    // empty tabs also go on to the obligatoriness check.
                    if (modoEdicao || modelRegistro.getQuantidadeRegistros() >= 1) {
                        EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade = gerenteObrigatoriedade.getObrigatoriedadeRegistro(metadadosRegistro,
                                parametrosObrigatoriedade);
                        // An empty tab is dropped only when the record must not exist for this
                        // operation, and a tab with records is always kept. Example: edit mode
                        // with zero records and NAO_DEVE_EXISTIR gives no tab; zero records with
                        // any other obligatoriness gives a tab.
                        if (tipoObrigatoriedade != EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR || modelRegistro.getQuantidadeRegistros() > 0) {
                            if (classeDeRetorno == Aba.class) {
                                // The per-tab properties start with this tab's model code so the
                                // panel and the listener can read it back; the configuration's
                                // properties are copied on top and replace an entry with the same
                                // key.
                                Map<String, String> propriedadesRegistro = new HashMap<String, String>();
                                propriedadesRegistro.put(EnumCriadorAbasPropriedades.PROP_MODELO_DA_ABA.getIdPropriedade(), codModelo);
                                propriedadesRegistro.putAll(configuracaoAbas.getPropriedadesRegistro());
                                PainelExibirRegistrosTabular painelExibirRegistroTabular = new PainelExibirRegistrosTabular(metadadosRegistro, modelRegistro,
                                        fabricaObjetos, modoEdicao, true, propriedadesRegistro);

                                adicionarListenersSelecaoRegistro(painelExibirRegistroTabular);

                                // Both keys take the model's description before the title and help
                                // text are generated from this map below.
                                propriedadesRegistro.put("AJUDA", valoresValidos.get(codModelo));
                                propriedadesRegistro.put("TITULO_ABA", valoresValidos.get(codModelo));
                                // The first tab built writes its model code to the session and
                                // receives the listener object; from the second tab on the
                                // reference is null, so later tabs are given a singleton list
                                // holding null.
                                if (inseriuListener) {
                                    selecaoAbaModeloListener = null;
                                } else {
                                    selecaoAbaModeloListener.inserirModeloNaSessao(codModelo);
                                }

                                Aba aba = new Aba(painelExibirRegistroTabular, geradorTitulo.getTituloAba(metadadosRegistro, propriedadesRegistro),
                                        geradorTitulo.getTextoAjuda(metadadosRegistro, propriedadesRegistro), Collections
                                                .singletonList((ChangeListener) selecaoAbaModeloListener));
                                abas.add(aba);
                                inseriuListener = true;
                            } else {
                                // The codes-only path builds no panels and does not write to the
                                // session.
                                abas.add(codModelo);
                            }

                        }
                    }

                }
            }
            return abas;
        } else {
            // se nao tiver propriedades de Registro cria abas de forma
            // padrao, sem tratar obrigatoriedade da aba

            return fabricaObjetos.getInstancia(CriadorAbaPorRegistro.class).getAbas(configuracaoAbas, registroPai);
        }

    }

    /**
     * Takes the first ascendant of the record as parent, rebuilds the filtered code list for it
     * and returns the position of the record's model code, or -1 when that model has no tab.
     * Example: codes 01, 55, 66 and a record with model 55 give 1; model 63 on an entry operation
     * gives -1.
     */
    public int getIndiceAba(ConfiguracaoAba configuracaoAbas, Registro registro) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia {
        // The ascendant list must not be empty, or get(0) throws.
        Registro registroPai = persistencia.getRegistroDAO().selecionarRegistrosAscendentes(registro).get(0);
        List<String> codModelos = (List<String>) getAbas(configuracaoAbas, registroPai, String.class);
        String nomeCampoModelo = configuracaoAbas.getPropriedadesRegistro().get(EnumCriadorAbasPropriedades.PROP_ID_CAMPO_MODELO.getIdPropriedade());
        String codModeloReferencia = registro.getCampo(nomeCampoModelo).getValor();
        int indice = 0;
        for (String codModelo : codModelos) {
            if (codModelo.equals(codModeloReferencia)) {
                return indice;
            } else {
                indice++;
            }
        }
        return -1;

    }

    /**
     * Counts every valid model code, without the operation, profile, record-count or
     * obligatoriness filtering that getAbas applies, so it can exceed the number of tabs built.
     */
    public int getQtdeAbas(ConfiguracaoAba configuracaoAbas, Registro registro) {
        Map<String, String> valoresValidos = getValoresValidos(configuracaoAbas);
        return valoresValidos.size();
    }

    /**
     * Requires the configuration's properties to name a model field that exists and has a
     * valid-value table.
     */
    protected Map<String, String> getValoresValidos(ConfiguracaoAba configuracaoAbas) {
        String campoModelo = configuracaoAbas.getPropriedadesRegistro().get(EnumCriadorAbasPropriedades.PROP_ID_CAMPO_MODELO.getIdPropriedade());
        MetadadosRegistro metadadosRegistro = configuracaoAbas.getMetadadosRegistro();
        MetadadosCampo metadadosCampoModelo = metadadosRegistro.getMetadadosCampo(campoModelo);
        MetadadosValorValido metadadosValoresValidos = metadadosCampoModelo.getMetadadosValorValido();
        Map<String, String> valoresValidos = metadadosValoresValidos.getValorDescricao();
        return valoresValidos;
    }

}
