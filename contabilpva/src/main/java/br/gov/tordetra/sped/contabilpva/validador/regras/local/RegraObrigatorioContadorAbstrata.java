/*
 * Reports an error when COD_ASSIN is "900" and the field named by the subclass's getCampo is empty
 * in the same record. Any other COD_ASSIN value, or an empty one, yields an empty list. The error
 * uses MSG_OBRIGATORIO_CONTADOR and points at the checked field, and parametrizar ignores all
 * parameters.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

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

public abstract class RegraObrigatorioContadorAbstrata
        extends RegraRegistro {

    protected abstract String getCampo();

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        String indCrc = registro.getCampo(getCampo()).getValor();
        String codAssin = registro.getCampo("COD_ASSIN").getValor();
        if (Campo.verificaVazio(codAssin)) {
            return inconsistencias;
        }
        
        // Only the exact string "900" triggers the check here, so "910" passes with the field
        // empty.
        if (codAssin.equals("900")) {
            if (Campo.verificaVazio(indCrc)) {
                inconsistencias.add(getInconsistencia(registro));
            }
        } 
        return inconsistencias;
    }

    /**
     * Left empty: the rule reads no parameters.
     */
    @Override
    public void parametrizar(Map<String, Object> parametros) {

    }

    /**
     * Shared with the 5001V1 subclasses, which inherit this error construction unchanged.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_CONTADOR.name();
        Campo campo = registro.getCampo(getCampo());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
