/*
 * Error rule requiring COD_HASH_AUX when the record's TIPO is 0 and the bookkeeping form's code is
 * R or B. The form comes from the session rather than from the record, and getInconsistencia
 * anchors the error on COD_HASH_AUX.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraCampoCodHashAuxObrigatorio extends RegraRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Expects an EnumFormaEscrituracao stored in the session under its own class as key before
        // this rule runs.
        EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
        String indEsc = forma.getCodigo();
        
        String codHashAux = registro.getCampo("COD_HASH_AUX").getValor();
        String tipo = registro.getCampo("TIPO").getValor();

        // An empty form code or an empty TIPO ends the check with no error.
        if (Campo.verificaVazio(indEsc) || Campo.verificaVazio(tipo)) {

            return inconsistencias;
        }

        // Example: TIPO "0", form "R" and an empty hash give one error; TIPO "1", or a form code
        // other than R and B, gives none.
        if (tipo.equals("0")
                && (indEsc.equals("R") || indEsc.equals("B"))
                && Campo.verificaVazio(codHashAux)) {

            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_CAMPO_COD_HASH_AUX_OBRIGATORIO.name();
        // The error is tied to COD_HASH_AUX, the field that is missing.
        Campo campo = registro.getCampo("COD_HASH_AUX");
        
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
