/*
 * Warns when the field named by the subclass's getCampo is empty, but only when the Registro0000
 * in the session has IND_GRANDE_PORTE equal to "1". parse copies that field's value into the
 * private campo field, which validarRegistro then tests. The warning comes from getInconsistencia
 * with MSG_OBRIGATORIO_AUDITOR and is attached to the same field.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraObrigatorioAuditorAbstrata
        extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    public abstract String getCampo();

    private String campo;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        Registro registro0000 =
            (Registro) sessao.getObjetoNaSessao("Registro0000");
        Campo indGrandePorte = registro0000.getCampo("IND_GRANDE_PORTE");
        // A missing field, an empty value, or any other value such as "0" ends the check with an
        // empty list before the record is read.
        if (indGrandePorte == null
                || Campo.verificaVazio(indGrandePorte.getValor())
                || !indGrandePorte.getValor().equals("1")) {
            return inconsistencias;
        }
        parse(registro);
        if (Campo.verificaVazio(campo)) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    private void parse(Registro registro) {
        campo = registro.getCampo(getCampo()).getValor();
    }

    /**
     * Created through getAdvertencia, so the result is a warning, whereas the contador rules use
     * getErro.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_AUDITOR.name();
        Campo campo = registro.getCampo(getCampo());
        return FabricaInconsistencia.getSingleton().getAdvertencia(
            idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
