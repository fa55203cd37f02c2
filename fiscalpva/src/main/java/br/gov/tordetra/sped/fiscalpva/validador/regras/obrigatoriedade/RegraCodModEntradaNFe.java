/*
 * Builds requirement overrides for C186 records whose COD_MOD_ENTRADA is 55. From the descriptor's
 * C186 metadata, the constructor prepares an empty child map and a field map in which
 * SERIE_ENTRADA and NUM_DOC_ENTRADA are NAO_DEVE_EXISTIR and CHV_DFE_ENTRADA is OBRIGATORIO.
 * regraSeAplica parses REG and COD_MOD_ENTRADA. getModificadorObrigatoriedade returns the modifier
 * only when the parsed REG is C186, so it depends on a prior regraSeAplica call.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

public class RegraCodModEntradaNFe extends RegraModificadoraObrigatoriedade {
	/**
	 * These are static, including the message id, so every instance shares the maps last built by
	 * a constructor.
	 */
	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC186;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC186;
	private static String idMensagemErro = MensagensValidador.MSG_REGRA_COD_MOD_ENTRADA_NFE.name();

	private String codModEntrada;
	private String idReg;

	@Inject
	public RegraCodModEntradaNFe(DescritorEscrituracao descritor) {

		// Montando a regra
		obrigatoriedadeFilhosC186 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();

		// Pegando os metadados do registro C186, que sera modificado
		MetadadosRegistro registroC186 = descritor.getMetadadosRegistro("C186");
		// The helper names say D100, but they are handed the C186 metadata.
		defineObrigatoriedadeCamposD100(registroC186);
		defineObrigatoriedadeFilhosD100(registroC186.getMetadadosRegistros());
	}

	private static void defineObrigatoriedadeCamposD100(MetadadosRegistro registroD100) {
		// The map starts empty, so the removal loop below finds nothing and the map ends with just
		// the three entries set after it.
		obrigatoriedadeCamposC186 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

		List<MetadadosCampo> listaCampos = registroD100.getMetadadosCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC186.remove(elementoCampo.getId());
		}

		obrigatoriedadeCamposC186.put("SERIE_ENTRADA",
				EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC186.put("NUM_DOC_ENTRADA",
				EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		obrigatoriedadeCamposC186.put("CHV_DFE_ENTRADA",
				EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
	}

	/**
	 * The method walks the subtree without putting anything, so the child map stays empty.
	 */
	private static void defineObrigatoriedadeFilhosD100(
			List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			defineObrigatoriedadeFilhosD100(registroAtual
					.getMetadadosRegistros());
		}
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// Any REG other than C186 returns null.
		if (idReg.equals("C186")) {
			return new ModificadorObrigatoriedade("C186",
					obrigatoriedadeFilhosC186, obrigatoriedadeCamposC186,
					idMensagemErro);
		}

		return null;
	}

	private void parse(Registro registro) {
		idReg = registro.getCampo("REG").getValor();
		codModEntrada = registro.getCampo("COD_MOD_ENTRADA").getValor();
	}

	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);

		// The match is exact: 55 gives true, while 65 or a padded value gives false.
		if (codModEntrada.equals("55")) {
			return true;
		}

		return false;
	}

}
