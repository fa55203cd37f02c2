/*
 * Makes a record mandatory when APUR_CSLL and FORMA_APUR_I of the 0010 record are both filled and
 * at least one of them is A or T; otherwise the record must not exist. The 0010 record comes from
 * the session or from persistence, and only its total absence gives FACULTATIVO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioU182 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        Registro reg0010 = (Registro)this.sessao.getObjetoNaSessao("Registro0010");
        if (reg0010==null) {
            try {
                reg0010 = this.persistencia.getRegistroDAO().selecionarRegistro(
                        this.descritor.getMetadadosRegistro("0010"),
                        new ArrayList());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (reg0010 != null ) {
            // Either field being empty forbids the record even if the other is A or T. Example:
            // APUR_CSLL A with an empty FORMA_APUR_I gives NAO_DEVE_EXISTIR; APUR_CSLL A with
            // FORMA_APUR_I R gives OBRIGATORIO.
            if (Campo.verificaVazio(reg0010.getCampo("APUR_CSLL").getValor()) || Campo.verificaVazio(reg0010.getCampo("FORMA_APUR_I").getValor()) ||
                    (!reg0010.getCampo("APUR_CSLL").getValor().matches("A|T") &&
                    !reg0010.getCampo("FORMA_APUR_I").getValor().matches("A|T")))
                return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
            else
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        }
        // Reached only when neither the session nor the DAO produced a 0010 record.
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
