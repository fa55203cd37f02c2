/*
 * Executes one given formula and converts each ADVERTENCIA it yields into a 9100 record stored
 * through the session's batch-insert control. Unlike RegraExecutarFormulasValidacao it applies no
 * dynamic-record filter and takes CAMPO from the warning itself. It also writes empty CODIGO and
 * PER_APUR values when their sources are missing. Formula-interpreter and persistence failures are
 * returned as error inconsistencies.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.comum.nucleo.controle.insercaolote.ControleInsercaoLoteRegistrosEspecificados;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.validador.formula.coletor.IControleColetarFormulas;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.dominio.Formula;
import br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.excecao.InterpretadorFormulaException;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IControleInsercaoLote;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Executa uma formula de validacao informada para o registro.
 */
public class RegraExecutarFormulasValidacaoGeral extends ValidadorAbstrato implements IValidadorAoLerRegistroFormula {

    /**
     * The registro argument only supplies data for the 9100 records and the error inconsistencies;
     * the formula alone decides what is checked.
     */
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro, Formula formula) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        IControleColetarFormulas coletor = (IControleColetarFormulas) FabricaControle.getSingleton().getServico(IControleColetarFormulas.class);
        try {

            // executarFormulas takes a list, so the single formula is wrapped in a one-element
            // list.
            inconsistencias = coletor.executarFormulas(Arrays.asList(formula));
            //monta inconsistencia para eventual formula, criando o 9100, caso exista
            for (Inconsistencia inconsistencia : inconsistencias) {
                if (inconsistencia.getTipo().equals(EnumTipoInconsistencia.ADVERTENCIA)) {
                    Registro reg9100 = new Registro(1L, descritor.getMetadadosRegistro("9100"), true);
                    reg9100.getCampo("NOM_REGRA").setValor("REGRA_VALOR_DIFERENTE_CALCULADO");

                    String msg = inconsistencia.getIdentificador();
                    int tamMax = reg9100.getCampo("MSG_REGRA").getMetadadosCampo().getTamanho();
                    if (msg.length() > tamMax) {
                        msg = msg.substring(0, tamMax);
                    }

                    reg9100.getCampo("MSG_REGRA").setValor(msg);
                    reg9100.getCampo("REGISTRO").setValor(registro.getMetadadosRegistro().getId());
                    // CAMPO comes from the warning's own field identifier, so each warning is
                    // reported against the field it concerns.
                    reg9100.getCampo("CAMPO").setValor(inconsistencia.getIdentificadorCampo());
                    reg9100.getCampo("CONTEUDO").setValor(inconsistencia.getValorCampo());
                    reg9100.getCampo("VALOR_ESPERADO").setValor(inconsistencia.getValorEsperado() == null ? "" : inconsistencia.getValorEsperado());
                    // A record without a CODIGO field gets an empty CODIGO in the 9100 record.
                    if (registro.getCampo("CODIGO") != null) {
                        reg9100.getCampo("CODIGO").setValor(registro.getCampo("CODIGO").getValor());
                    } else {
                        reg9100.getCampo("CODIGO").setValor("");
                    }
                    // PER_APUR is empty when the warning has no message parameters; otherwise the
                    // first one is used and must be a String.
                    if (inconsistencia.getParametrosMensagem() != null && !inconsistencia.getParametrosMensagem().isEmpty()) {
                        reg9100.getCampo("PER_APUR").setValor((String) inconsistencia.getParametrosMensagem().get(0));
                    } else {
                        reg9100.getCampo("PER_APUR").setValor("");
                    }

                    // Without a batch-insert control in the session the 9100 record is dropped;
                    // when one is present, the 9100 count is incremented, becomes the record id,
                    // and the record is written.
                    IControleInsercaoLote controleInsercaoLote = (ControleInsercaoLoteRegistrosEspecificados) sessao.getObjetoNaSessao("ControleInsercaoLote");

                    if (controleInsercaoLote != null) {
                        controleOcorrencia.incrementaOcorrenciaRegistro(reg9100);
                        reg9100.setId(controleOcorrencia.getOcorrenciaRegistro(reg9100.getMetadadosRegistro().getId()));
                        controleInsercaoLote.insereRegistroEmArquivoTemporario(reg9100);
                    }

                }
            }

        } catch (InterpretadorFormulaException e) {

            // Only these two failure types are caught here; both become errors on the CODIGO
            // field, and only the formula error carries the exception message.
            Inconsistencia erroFormula = FabricaInconsistencia.getSingleton()
                    .getErro(MensagensSistema.MSG_ERRO_FORMULA.getMensagem() + e.getMessage(), registro, registro.getCampo("CODIGO"), null);
            inconsistencias.add(erroFormula);
            e.printStackTrace();

        } catch (ExcecaoAcessoPersistencia e) {

            Inconsistencia erroTabelaExterna = FabricaInconsistencia.getSingleton()
                    .getErro(MensagensSistema.MSG_TABELA_EXTERNA_CORROMPIDA.getMensagem(), registro, registro.getCampo("CODIGO"), null);
            inconsistencias.add(erroTabelaExterna);

            e.printStackTrace();
        }

        return inconsistencias;

    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
