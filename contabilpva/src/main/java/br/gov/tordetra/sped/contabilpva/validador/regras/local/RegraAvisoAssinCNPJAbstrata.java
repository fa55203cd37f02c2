/*
 * Base for warning rules that reject a filled registration field when COD_ASSIN is 001. Subclasses
 * supply the field name through getCampo, and validarRegistro both reads that field and attaches
 * the warning to it.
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

/**
 * Aviso: Assinante Identificado pelo CNPJ não pode ter o campo de
 * Profissional Habilitado informado
 *
 */
public abstract class RegraAvisoAssinCNPJAbstrata extends RegraRegistro {

    protected abstract String getCampo();

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        String valorCampo = registro.getCampo(this.getCampo()).getValor();
        String codAssin = registro.getCampo("COD_ASSIN").getValor();

        // With no signer code there is nothing to compare, so the list is returned empty.
        if (Campo.verificaVazio(codAssin)) {
            return inconsistencias;
        }

        // Example: COD_ASSIN "001" with the field holding "SP" gives one warning; "001" with it
        // empty, or "900" with it filled, gives none.
        if (codAssin.equals("001") && !Campo.verificaVazio(valorCampo)) {
            inconsistencias.add(FabricaInconsistencia.getSingleton()
                    .getAdvertencia(MensagensValidador.MSG_AVISO_ASSIN_CNPJ.name(),
                    registro, registro.getCampo(getCampo()), null));
        }

        return inconsistencias;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        // Returns an empty array rather than null, so callers can iterate it without a null check.
        return new String[0];
    }

}
