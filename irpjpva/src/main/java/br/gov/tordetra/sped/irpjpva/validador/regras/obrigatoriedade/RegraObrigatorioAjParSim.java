/*
 * Looks up the expected record's parent in the session and makes the record mandatory only when
 * the parent's AJ_PAR is S. Every other outcome leaves the record optional rather than forbidden,
 * including a parent absent from the session and a parent that lacks the AJ_PAR field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Regra de obrigatoriedade baseada no registro pai. Caso
 * o campo AJ_PAR=S, tornar os filhos do registro pai obrigatórios.
 */
public class RegraObrigatorioAjParSim extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
            MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        String idPai = metadadosRegistroEsperado.getMetadadosRegistroPai().getId();
        // The session key is Registro followed by the parent id, so a parent with id X300 is read
        // from the key RegistroX300.
        Registro registro = (Registro) sessao.getObjetoNaSessao("Registro" + idPai);
        if (registro == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        Campo campo = registro.getCampo("AJ_PAR");
        String ajPar = campo != null ? campo.getValor() : "";
        // The comparison is case-sensitive, so a lowercase s leaves the record optional.
        if (ajPar.equals("S")) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        } else {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
    }
}
