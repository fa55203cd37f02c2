/*
 * Rejects a field date earlier than the record's DAT_EMB; equal or later dates pass, and so does
 * any case with either date empty. The comparison is delegated to UtilData on the raw date
 * strings.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 *
 * @DAT_EMB deve ser inferior ou igual à data do campo validado.
 *
 */
public class RegraDataEmbarque extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valor = campo.getValor();
        String datEmb = registro.getCampo("DAT_EMB").getValor();


        // With either date missing there is nothing to compare, so the rule passes.
        if (Campo.verificaVazio(datEmb) || Campo.verificaVazio(valor)) {
            return new Sucesso();
        } else if (UtilData.data1MenorData2(valor, datEmb)) {
            String idMsg = MensagensValidador.MSG_DATA_EMBARQUE.name();
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
        return new Sucesso();
    }
}
