/*
 * Decides whether the button that opens the item registration is shown. It finds the item record
 * type linked to the record on display and reads the operation from that record's properties. It
 * then asks the obligation manager whether that item type may exist for that operation, and hides
 * the button only when the answer is NAO_DEVE_EXISTIR.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.botao;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumRegistrosItensEscrituracao;
import br.gov.tordetra.sped.fiscalpva.edicao.constantes.EnumCriadorAbasPropriedades;
import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;

import java.util.HashMap;
import java.util.Map;

/**
 * Botão abrir cadastro de itens. Não é exibido quando o registro de itens
 * não deve existir para a operação.
 */
public class JButtonAbrirCadastroItens extends JButtonVepAbstrato {

	@Override
	public boolean exibir() {
		IGerenteObrigatoriedade gerenteObrigatoriedade = (IGerenteObrigatoriedade) painelExibirRegistro
				.getFabricaObjetos().getInstancia(
						IGerenteObrigatoriedade.class);

		// The displayed record's id must be one that EnumRegistrosItensEscrituracao maps to an
		// item record, since getIdRegistroItens is chained directly on the lookup.
		String idRegistroItens = EnumRegistrosItensEscrituracao.get(
				painelExibirRegistro.getMetadadosRegistroExibido().getId())
				.getIdRegistroItens();
		DescritorEscrituracao descritor = (DescritorEscrituracao) painelExibirRegistro
				.getFabricaObjetos().getInstancia(DescritorEscrituracao.class);
		MetadadosRegistro metadadosRegistroItens = descritor
				.getMetadadosRegistro(idRegistroItens);
		Map<String, Object> parametrosObrigatoriedade = new HashMap<String, Object>();
		
		String operacaoDefinidaArvore = (String) painelExibirRegistro
				.getPropriedadesRegistroExibido().get(EnumCriadorAbasPropriedades.PROP_OPERACAO.getIdPropriedade());
		// Only the exact string "Entrada" selects ENTRADA, and any other value, such as "Saida" or
		// "entrada", becomes SAIDA. A missing operation property makes equals throw
		// NullPointerException.
		Operacao operacao = operacaoDefinidaArvore.equals("Entrada")? Operacao.ENTRADA:Operacao.SAIDA; 
		parametrosObrigatoriedade.put("operacao", operacao);
		
		// Any obligation result other than NAO_DEVE_EXISTIR keeps the button visible.
		if (gerenteObrigatoriedade.getObrigatoriedadeRegistro(
				metadadosRegistroItens, parametrosObrigatoriedade) == EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR) {
			return false;
		}
		return true;
	}

}
