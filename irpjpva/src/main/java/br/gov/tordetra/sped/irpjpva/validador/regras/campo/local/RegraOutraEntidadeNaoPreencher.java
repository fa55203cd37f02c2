package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Flags 'S' in this field unless the session's W100 record allows it. Any other non-empty value
 * passes.
 */
public class RegraOutraEntidadeNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo{

	/* O campo nao deve ser preenchido com 'S', exceto quando o registro W100 informar
	 * IND_CONTROLADORA = 'S' e IND_ENTREGA = '2' ou '3'.*/
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (!Campo.verificaVazio(campo.getValor())) {
			// With no W100 in the session the check is skipped and the field passes.
			Registro regW100 = (Registro) sessao.getObjetoNaSessao("RegistroW100");
			// Somente valida se o registro W100 estiver na sessao
			if (regW100 != null) {
				// Deve existir exceção de preenchimento caso:
				// IND_CONTROLADORA = S e IND_ENTREGA = 2 ou 3
				String indControladora = regW100.getCampo("IND_CONTROLADORA").getValor();
				String indEntrega = regW100.getCampo("IND_ENTREGA").getValor();
				// Both conditions must hold, e.g. IND_CONTROLADORA "S" with IND_ENTREGA "2" allows
				// 'S', and "S" with "1" does not.
				boolean ehParaPreencher = (indControladora != null && indControladora.equals("S")) && (indEntrega != null && (indEntrega.equals("2") || indEntrega.equals("3")));
				// Se campo estiver preenchido e não houver exceção de preenchimento
				if (campo.getValor().equals("S") && !ehParaPreencher) {
					String idMsg = "MSG_CAMPO_NAO_PREENCHER";
					return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
				}
			}
		}
		return new Sucesso();
	}
	
}
