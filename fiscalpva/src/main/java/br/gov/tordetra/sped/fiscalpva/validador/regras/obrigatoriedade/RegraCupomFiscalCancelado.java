/*
 * When a C460 record has COD_SIT 02, forbids all of its fields except REG, COD_MOD, COD_SIT and
 * NUM_DOC, and makes every descendant record FACULTATIVO. Both maps are built once in the
 * constructor from the C460 metadata and stored in static fields, so every instance shares them.
 * regraSeAplica only reads COD_SIT, and getModificadorObrigatoriedade always returns the same maps
 * under C460.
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

public class RegraCupomFiscalCancelado  extends RegraModificadoraObrigatoriedade {

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosC460;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposC460;
	private static String idMensagemErro = MensagensValidador.MSG_CUPOM_FISCAL_CANCELADO.name();

	private String codSit;

	@Inject
	public RegraCupomFiscalCancelado(DescritorEscrituracao descritor){
		obrigatoriedadeFilhosC460 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		MetadadosRegistro registroC460 = descritor.getMetadadosRegistro("C460");
		defineObrigatoriedadeCamposC460(registroC460);
		defineObrigatoriedadeFilhosC460(registroC460.getMetadadosRegistros());
	}

	private static void defineObrigatoriedadeCamposC460(MetadadosRegistro registroC460) {
		obrigatoriedadeCamposC460 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		// Every field id listed for C460 becomes a key, and a repeated id keeps a single entry.
		// The four removals below leave those fields without a NAO_DEVE_EXISTIR entry.
		List<MetadadosCampo> listaCampos = registroC460.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCamposC460.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		obrigatoriedadeCamposC460.remove("REG");
		obrigatoriedadeCamposC460.remove("COD_MOD");
		obrigatoriedadeCamposC460.remove("COD_SIT");
		obrigatoriedadeCamposC460.remove("NUM_DOC");

	}

	/**
	 * Walks the tree depth-first, so a record nested at any level under C460 gets FACULTATIVO; a
	 * record id reached twice keeps one entry.
	 */
	private static void defineObrigatoriedadeFilhosC460(List<MetadadosRegistro> registrosFilhos){
		for (MetadadosRegistro registroAtual  : registrosFilhos) {
			obrigatoriedadeFilhosC460.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhosC460(registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public boolean regraSeAplica(Registro registro){
		parse(registro);
		// Exact string comparison: only "02" applies, so "2" or " 02" does not.
		if (codSit.equals("02")) {
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		return new ModificadorObrigatoriedade(
				"C460",
				obrigatoriedadeFilhosC460,
				obrigatoriedadeCamposC460,
				idMensagemErro);
	}

	private void parse(Registro registro){
		codSit = registro.getCampo("COD_SIT").getValor();
	}


}
