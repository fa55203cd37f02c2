/*
 * Makes a record mandatory only when FORMA_APUR_I of the 0010 record is A or T, and forbids it
 * otherwise. The 0010 record comes from the session or, if it is absent there, from persistence.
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

public class RegraRegistroObrigatorioU180 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        // A failed DAO lookup is printed and leaves reg0010 null, which then leads to
        // NAO_DEVE_EXISTIR, not FACULTATIVO.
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
        // The emptiness check runs before matches. APUR_CSLL plays no part here, so APUR_CSLL A
        // with an empty FORMA_APUR_I gives NAO_DEVE_EXISTIR.
        if (reg0010 != null && !Campo.verificaVazio(reg0010.getCampo("FORMA_APUR_I").getValor()) && reg0010.getCampo("FORMA_APUR_I").getValor().matches("A|T")) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        }
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }
}
