/*
 * Base for rules that warn when a date field falls outside the period of the record 0000. The
 * subclass names the field through getNomeCampo. The record 0000 is read from the session under
 * the key Registro0000, so the session must already hold it when validarRegistro runs. The checked
 * field is the one the warning points at.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * A data do campo deve ser maior ou igual a inicial e menor ou igual que a final do Registro 0000.
 *
 * Se o ano final for até 2016, a data inicial considerada é 01/01/2014.
 *
 */
public abstract class RegraRasLimiteDataAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        final Campo campo = registro.getCampo(getNomeCampo());
        // A record without the named field yields no result.
        if (campo != null) {

            // Taken from the session object, not loaded from persistence as
            // RegraRasCnpjDiferenteDeclarante does.
            final Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
            final String dtFin = registro0000.getCampo("DT_FIN").getValor();
            // DT_FIN 31122016 gives year 2016, so the start becomes 01012014; DT_FIN 31122017
            // gives 2017, so the record's own DT_INI is used.
            final String dtIni = UtilData.pegaAno(dtFin) > 2016 ? registro0000.getCampo("DT_INI").getValor() : "01012014";

            final String data = campo.getValor();

            // Either bound being crossed is enough; the warning carries id MSG_RAS_LIMITE_DATA.
            if (UtilData.data1MenorData2(data, dtIni) || UtilData.data1MaiorData2(data, dtFin)) {
                inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(
                        MensagensValidador.MSG_RAS_LIMITE_DATA.name(), registro, campo, null));
            }
        }
        return inconsistencias;
    }

    /**
     * Returns the name of the field each subclass checks.
     */
    protected abstract String getNomeCampo();

    @Override
    public String[] getOutrosCamposMsg() {
        // Returns null for the extra message fields.
        return null;
    }

}
