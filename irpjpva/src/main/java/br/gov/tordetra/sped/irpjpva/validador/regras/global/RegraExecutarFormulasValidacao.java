/*
 * Runs the configured validation formulas for one register type and turns each resulting warning
 * into a 9100 register written to the batch temporary file. validarRegistro acts only on metadata
 * flagged as dynamic and not subordinate to a parent, skips types with no stored rows, and calls
 * the formula collector once per period. Warnings also stay in the returned list. Collector, table
 * and parse failures become single errors instead of propagating.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.sped.irpjpva.validador.util.RegistroUtils;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraExecutarFormulasValidacao extends ValidadorAbstrato
        implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // The dinamico entry acts as a flag: it must exist with exactly one element, otherwise the
        // method returns an empty list. A null or empty outros map does the same.
        Map<String, String[]> outros = metadadosRegistro.getOutros();
        if (outros != null && outros.size() != 0) {
            String[] dinamico = outros.get("dinamico");
            if (dinamico != null && dinamico.length == 1) {
                // Any subordinadapai entry, whatever its contents, stops the run here with no
                // inconsistencies.
                String[] subordinadapai = outros.get("subordinadapai");
                if (subordinadapai != null) {
                    return inconsistencias;
                }

                IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
                try {
                    // A register type with no stored rows returns early, so the collector is never
                    // called for it.
                    long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
                    if (qtd == 0) {
                        return inconsistencias;
                    }
                    // A single null entry makes the loop below call the collector once with no
                    // period. This is the case for register types that are not subordinate to a
                    // period or month.
                    List<String> periodos = new ArrayList<String>();
                    periodos.add(null);
                    if (RegistroUtils.isSubordinadoPeriodo(metadadosRegistro)
                            || RegistroUtils.isSubordinadoMes(metadadosRegistro)) {
                        // LISTA_PERIODOS replaces the default only when it is present in the
                        // session. If it is absent, a period- or month-subordinate type still runs
                        // once with a null period.
                        List<String> periodosSessao = (List<String>) sessao.getObjetoNaSessao("LISTA_PERIODOS");
                        if (periodosSessao != null) {
                            periodos = periodosSessao;
                        }
                    }
                    for (String periodo : periodos) {
                        // Marks where this period's results start, so the inner loop sees only
                        // them. With 3 earlier results and 2 new ones, subList(3, 5) covers just
                        // the new two.
                        int inicioPeriodo = inconsistencias.size();
                        inconsistencias.addAll(coletor.executarFormulasValidacao(metadadosRegistro, periodo, false));
                        // percorre somente as inconsistencias do periodo atual
                        for (Inconsistencia inconsistencia : inconsistencias.subList(inicioPeriodo, inconsistencias.size())) {
                            // msg de advertencia
                            if (inconsistencia.getTipo().equals(EnumTipoInconsistencia.ADVERTENCIA)) {
                                // cria registro 9100
                                Registro reg9100 = new Registro(1L, descritor.getMetadadosRegistro("9100"), true);

                                // Every generated 9100 carries this fixed rule name, whatever
                                // formula raised the warning.
                                reg9100.getCampo("NOM_REGRA").setValor("REGRA_VALOR_DIFERENTE_CALCULADO");

                                String msg = inconsistencia.getIdentificador();
                                // The identifier is cut to the field's declared size. With a size
                                // of 10, a 14-character identifier keeps only its first 10
                                // characters.
                                int tamMax = reg9100.getCampo("MSG_REGRA").getMetadadosCampo().getTamanho();
                                if (msg.length() > tamMax) {
                                    msg = msg.substring(0, tamMax);
                                }
                                reg9100.getCampo("MSG_REGRA").setValor(msg);
                                reg9100.getCampo("REGISTRO").setValor(metadadosRegistro.getId());
                                reg9100.getCampo("CAMPO").setValor("VALOR");
                                reg9100.getCampo("CONTEUDO").setValor(inconsistencia.getValorCampo());
                                reg9100.getCampo("VALOR_ESPERADO").setValor(inconsistencia.getValorEsperado() == null ? "" : inconsistencia.getValorEsperado());
                                // Message parameters are read by position: index 1 goes to CODIGO
                                // and index 0 to PER_APUR. A parameter list with fewer than two
                                // entries throws IndexOutOfBoundsException.
                                reg9100.getCampo("CODIGO").setValor((String) inconsistencia.getParametrosMensagem().get(1));
                                reg9100.getCampo("PER_APUR").setValor((String) inconsistencia.getParametrosMensagem().get(0));

                                // The 9100 is written only when the session holds an insertion
                                // controller. Because of the cast, any other object type stored
                                // under this key throws ClassCastException.
                                IControleInsercaoLote controleInsercaoLote = (ControleInsercaoLoteRegistrosEspecificados) sessao.getObjetoNaSessao("ControleInsercaoLote");
                                if (controleInsercaoLote != null) {
                                    // insere o registro 9100 somente
                                    controleOcorrencia.incrementaOcorrenciaRegistro(reg9100);
                                    // The counter is incremented first and then read. The count
                                    // replaces the 1L given to the constructor, so each written
                                    // 9100 takes the occurrence count reached after its own
                                    // increment.
                                    reg9100.setId(controleOcorrencia.getOcorrenciaRegistro(reg9100.getMetadadosRegistro().getId()));
                                    controleInsercaoLote.insereRegistroEmArquivoTemporario(reg9100);
                                }
                            }

                        }
                    }
                } catch (InterpretadorFormulaException e) {
                    // Formula and table failures become one error with an empty Registro, and
                    // results gathered before the failure are kept. A ParseException is
                    // reported as a formula error in the same way.
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                            MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage(), new Registro(), null, null));
                    e.printStackTrace();
                } catch (ExcecaoAcessoPersistencia e) {
                    // Persistence failures and external table read failures both produce the
                    // corrupted-external-table message, without the exception text.
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                            MensagensSistema.MSG_TABELA_EXTERNA_CORROMPIDA.getMensagem(), new Registro(), null, null));
                    e.printStackTrace();
                } catch (ExcecaoLeituraTabelaExterna e) {
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                            MensagensSistema.MSG_TABELA_EXTERNA_CORROMPIDA.getMensagem(), new Registro(), null, null));
                    e.printStackTrace();
                } catch (ParseException e) {
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                            MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage(), new Registro(), null, null));
                    e.printStackTrace();
                }
            }
        }
        return inconsistencias;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
