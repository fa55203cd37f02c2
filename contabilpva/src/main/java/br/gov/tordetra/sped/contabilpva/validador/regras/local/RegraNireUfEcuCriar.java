package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/**
 * Esta regra é utilizada para o ECU Criar.<br>
 * Ela é definida para não utilizar a sessão.
 */
public class RegraNireUfEcuCriar extends RegraNireUf {

    /**
     * Reads NIRE and UF from the same record, so no session Registro0000 is needed.
     */
    @Override
    public void parse(Registro registro) {
        nire = registro.getCampo("NIRE").getValor();
        uf0000 = registro.getCampo("UF").getValor();
    }
}
