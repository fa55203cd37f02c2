/*
 * Runs the base C110 warning rule unchanged, except that a session with profile Perfil.C gets no
 * warnings at all.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioC110A7E2V1 extends RegraObrigatorioC110 {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        // A null profile does not match Perfil.C, so the base check runs.
        Perfil perfil = (Perfil) sessao.getObjetoNaSessao(Perfil.class);
        if (perfil == Perfil.C) {
            return new ArrayList<>();
        }
        return super.validarRegistro(metadadosRegistro);
    }

}
