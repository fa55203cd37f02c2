package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * <p>
 * O registro I020 somente será obrigatório nos PVAs cujo campo IDENT_MF do
 * registro 0000 da ECD for igual a 'S' e o campo IND_ESC do registro 0000 da ECD for igual a G, R, A ou B.
 * </p>
 */
public class RegraRegistroObrigatorioI020 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
                                                              MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

        Registro reg0000 = null;

        try {

            // On failure the handler is called and reg0000 stays null, which leaves IDENT_MF empty
            // and the result FACULTATIVO.
            reg0000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");

        } catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        EnumFormaEscrituracao forma = (EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
        String indEsc = forma != null ? forma.getCodigo() : "";
        // Form Z forbids I020 regardless of IDENT_MF; a missing forma becomes "" and leads to
        // FACULTATIVO.
        if (indEsc.matches("Z")) {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }

        Campo campoIdentMf = reg0000 != null ? reg0000.getCampo("IDENT_MF") : null;
        // A missing field becomes "" so the equality test below simply fails instead of throwing.
        String identMf = campoIdentMf != null ? campoIdentMf.getValor() : "";

        // IDENT_MF is compared exactly, without trimming, so " S" does not make the record
        // required.
        if (indEsc.matches("G|R|A|B") && "S".equals(identMf)) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        } else {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }

    }
}
