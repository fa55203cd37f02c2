/*
 * Decides from session records 0000 and 0020 whether the record is mandatory or must not exist,
 * and uses the same decision to show or hide it in the tree. Both getObrigatoriedade and
 * isVisivelArvore go through obterObrigatoriedade, so a subclass that overrides that method
 * changes validation and tree display together.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeX360 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
        MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        return obterObrigatoriedade();
    }

    /**
     * Both records are read from the session without a null check, so they must already be stored
     * there before this runs.
     */
    protected EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
        Registro reg0020 = (Registro) sessao.getObjetoNaSessao("Registro0020");
        Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String dtIni = reg0000.getCampo("DT_INI").getValor();
        String indPrTransf = reg0020.getCampo("IND_PR_TRANSF").getValor();
        String indOpExt = reg0020.getCampo("IND_OP_EXT").getValor();
        String indOpVinc = reg0020.getCampo("IND_OP_VINC").getValor();


        // IND_PR_TRANSF=S alone is enough. Otherwise DT_INI must fall in 2024 or later and both
        // IND_OP_EXT and IND_OP_VINC must be S, so a 2023 start with both set to S gives
        // NAO_DEVE_EXISTIR.
        if (indPrTransf.equals("S") || (UtilData.pegaAno(dtIni) > 2023 && indOpExt.equals("S") && indOpVinc.equals("S"))) {
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
        } else {
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
    }

	@Override
	public boolean isVisivelArvore() {
		return !obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
