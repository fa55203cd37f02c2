/*
 * Warns when the field named by the subclass's getCampo is empty, under two session preconditions.
 * The RegistroI030 must have a non-empty DT_EX_SOCIAL, and then the Registro0000 must have
 * IND_GRANDE_PORTE equal to "1". Both records must already be in the session under those keys.
 * Once both hold, parse stores the field value in campo, and an empty value yields one
 * MSG_OBRIGATORIO_AUDITOR warning on that field.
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

public abstract class RegraObrigatorioAuditorL2001V2Abstrata
        extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    public abstract String getCampo();

    private String campo;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Tested before Registro0000, so an empty DT_EX_SOCIAL skips the IND_GRANDE_PORTE check
        // entirely.
        Registro registroI030 =
        	(Registro) sessao.getObjetoNaSessao("RegistroI030");
        String dtExSocial= registroI030.getCampo("DT_EX_SOCIAL").getValor();
        // Caso o campo no registro I030 seja vazio, retorna uma lista vazia.
        if (Campo.verificaVazio(dtExSocial))
        {
        	return inconsistencias;
        }
        Registro registro0000 =
        	(Registro) sessao.getObjetoNaSessao("Registro0000");
        Campo indGrandePorte = registro0000.getCampo("IND_GRANDE_PORTE");
        // Example: DT_EX_SOCIAL filled, IND_GRANDE_PORTE "1" and the checked field empty gives one
        // warning, while IND_GRANDE_PORTE "0" gives none.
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
     * Uses getAdvertencia, so the result is a warning rather than an error.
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
