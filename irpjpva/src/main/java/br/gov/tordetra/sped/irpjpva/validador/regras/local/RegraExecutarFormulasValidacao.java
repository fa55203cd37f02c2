/*
 * Runs the validation formulas of a dynamic record and turns each warning they return into a 9100
 * record, written through the session's batch-insert control. validarRegistro first filters on the
 * record metadata's extra attributes, then asks the formula collector service for inconsistencies.
 * For every ADVERTENCIA it fills a new 9100 record from the source record and the warning, then
 * numbers and stores it. Formula, parse, persistence and external-table failures are caught and
 * returned as error inconsistencies instead of propagating.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Executa as formulas de validacao dos registros dinamicos.
 */
public class RegraExecutarFormulasValidacao extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Returns the collector's inconsistencies, warnings included, plus one error when a failure is
     * caught; a record that is not dynamic yields an empty list.
     */
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        Map<String, String[]> outros = registro.getMetadadosRegistro().getOutros();

        //Se não houver outros atributos em outros, não é registro dinamico.
        if ((outros == null) || (outros.size() == 0)) {
            return inconsistencias;
        }
        //Se não possui o atributo dinamico
        String[] dinamico = outros.get("dinamico");
        // Only the presence of each attribute with exactly one value is checked, not its content;
        // an array of two values, for example, makes the record be skipped.
        if (dinamico == null || dinamico.length != 1) {
            return inconsistencias;
        }
        //Se não possui o atributo subordinadapai
        String[] subordinadapai = outros.get("subordinadapai");
        if (subordinadapai == null || subordinadapai.length != 1) {
            return inconsistencias;
        }
        // The collector implementation is looked up by interface from the control factory
        // singleton on every call.
        IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
        try {

            inconsistencias = coletor.executarFormulasValidacaoPorRegistro(registro, null, false);
            //monta inconsistencia para eventual formula, criando o 9100, caso exista
            for (Inconsistencia inconsistencia : inconsistencias) {
                if (inconsistencia.getTipo().equals(EnumTipoInconsistencia.ADVERTENCIA)) {
                    // Each warning gets its own 9100 record built from the inherited descriptor's
                    // 9100 layout; the id 1L is replaced before the record is written.
                    Registro reg9100 = new Registro(1L, descritor.getMetadadosRegistro("9100"), true);
                    reg9100.getCampo("NOM_REGRA").setValor("REGRA_VALOR_DIFERENTE_CALCULADO");

                    String msg = inconsistencia.getIdentificador();
                    // A longer identifier is cut to MSG_REGRA's declared size: with a size of 10,
                    // a 14-character identifier keeps its first 10 characters.
                    int tamMax = reg9100.getCampo("MSG_REGRA").getMetadadosCampo().getTamanho();
                    if (msg.length() > tamMax) {
                        msg = msg.substring(0, tamMax);
                    }

                    reg9100.getCampo("MSG_REGRA").setValor(msg);
                    reg9100.getCampo("REGISTRO").setValor(registro.getMetadadosRegistro().getId());
                    // CAMPO takes the id of the source record's VALOR field, whatever field the
                    // warning concerns, so the record is expected to have VALOR and CODIGO fields.
                    reg9100.getCampo("CAMPO").setValor(registro.getCampo("VALOR").getID());
                    reg9100.getCampo("CONTEUDO").setValor(inconsistencia.getValorCampo());
                    reg9100.getCampo("VALOR_ESPERADO").setValor(inconsistencia.getValorEsperado() == null ? "" : inconsistencia.getValorEsperado());
                    reg9100.getCampo("CODIGO").setValor(registro.getCampo("CODIGO").getValor());
                    // PER_APUR is the first message parameter cast to String, so each warning must
                    // carry at least one parameter of that type.
                    reg9100.getCampo("PER_APUR").setValor((String) inconsistencia.getParametrosMensagem().get(0));

                    // A session object of another type fails the cast; with no control in the
                    // session the 9100 record is built but not written, and the warning is still
                    // returned.
                    IControleInsercaoLote controleInsercaoLote = (ControleInsercaoLoteRegistrosEspecificados) sessao.getObjetoNaSessao("ControleInsercaoLote");

                    if (controleInsercaoLote != null) {
                        // The 9100 count is incremented before it is read, so the id includes this
                        // record, and the id is set before the record is inserted.
                        controleOcorrencia.incrementaOcorrenciaRegistro(reg9100);
                        reg9100.setId(controleOcorrencia.getOcorrenciaRegistro(reg9100.getMetadadosRegistro().getId()));
                        controleInsercaoLote.insereRegistroEmArquivoTemporario(reg9100);
                    }
                }
            }

        } catch (InterpretadorFormulaException e) {

            // Formula errors are attached to the CODIGO field and append the exception message to
            // the fixed text.
            Inconsistencia erroFormula = FabricaInconsistencia.getSingleton()
                    .getErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage(), registro, registro.getCampo("CODIGO"), null);
            inconsistencias.add(erroFormula);
            e.printStackTrace();

        } catch (ExcecaoAcessoPersistencia e) {

            // Persistence and external-table read failures share the corrupted-table message and,
            // unlike formula errors, omit the exception text.
            Inconsistencia erroTabelaExterna = FabricaInconsistencia.getSingleton()
                    .getErro(MensagensSistema.MSG_TABELA_EXTERNA_CORROMPIDA.getMensagem(), registro, registro.getCampo("CODIGO"), null);
            inconsistencias.add(erroTabelaExterna);

            e.printStackTrace();
        } catch (ExcecaoLeituraTabelaExterna e) {

            Inconsistencia erroTabelaExterna = FabricaInconsistencia.getSingleton()
                    .getErro(MensagensSistema.MSG_TABELA_EXTERNA_CORROMPIDA.getMensagem(), registro, registro.getCampo("CODIGO"), null);
            inconsistencias.add(erroTabelaExterna);

            e.printStackTrace();
        } catch (ParseException e) {

            // A parse failure is reported as a formula error on the record.
            Inconsistencia erroFormula = FabricaInconsistencia.getSingleton()
                    .getErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage(), registro, registro.getCampo("CODIGO"), null);
            inconsistencias.add(erroFormula);
            e.printStackTrace();
        }

        return inconsistencias;

    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
