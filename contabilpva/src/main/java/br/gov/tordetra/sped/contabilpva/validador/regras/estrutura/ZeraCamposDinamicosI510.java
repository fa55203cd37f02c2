/*
 * Removes every field-metadata entry except the first from the I550 and I555 field lists obtained
 * from the injected descriptor. It reports no inconsistencies, so its only effect is this change
 * to the lists that getCampos returns.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZeraCamposDinamicosI510 implements IValidadorEstruturaDoRegistro {

    @Inject
    protected DescritorEscrituracao descritor;

    @Override
    public void parametrizar(Map<String, Object> parametros) {
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        MetadadosRegistro metadadosRegistroI550 = this.descritor.getMetadadosRegistro("I550");
        MetadadosRegistro metadadosRegistroI555 = this.descritor.getMetadadosRegistro("I555");
        List<MetadadosCampo> metadadosCampos = metadadosRegistroI550.getCampos();
        int quantidadeCampos = metadadosCampos.size();
        // Index 1 is removed quantidadeCampos - 1 times, leaving only index 0; with 5 fields in
        // I550, 4 removals are made. The count comes from I550 alone, so the I555 list needs at
        // least as many entries, or remove throws IndexOutOfBoundsException.
        for (int i = 1; i < quantidadeCampos; i++) {
            metadadosRegistroI550.getCampos().remove(1);
            metadadosRegistroI555.getCampos().remove(1);
        }
        return new ArrayList<Inconsistencia>();
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
