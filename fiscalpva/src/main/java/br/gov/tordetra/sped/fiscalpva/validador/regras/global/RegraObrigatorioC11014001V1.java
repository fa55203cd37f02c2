/*
 * Variant of the C110 warning rule that runs the REGRA_OBRIGATORIO_C110_14001_V1 query and is
 * skipped entirely when the session's profile is Perfil.C.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioC11014001V1 extends RegraObrigatorioC110 {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        // The profile is looked up by its class. A missing profile does not equal Perfil.C, so the
        // check still runs.
        Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
        if (perfil == Perfil.C) {
            return new ArrayList<>();
        }
        return super.validarRegistro(metadadosRegistro);
    }

    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_OBRIGATORIO_C110_14001_V1.toString();
    }

}
