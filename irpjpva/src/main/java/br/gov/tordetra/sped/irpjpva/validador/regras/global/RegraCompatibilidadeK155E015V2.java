/*
 * Limits the K155/E015 check to files that contain E015 records and whose record 0010 meets the
 * taxation-form condition below; otherwise no warnings are produced.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class RegraCompatibilidadeK155E015V2 extends RegraCompatibilidadeK155E015 {

	@Override
	protected boolean precondicaoAtendida() throws ExcecaoAcessoPersistencia {
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		MetadadosRegistro metadadosRegistroE015 = descritor.getMetadadosRegistro("E015");
		long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistroE015);
		// Because && binds tighter than ||, the TIP_ESC_PRE test applies only to the 5|7|8|9
		// group. For example, with qtd = 3, FORMA_TRIB "2" passes, FORMA_TRIB "8" passes only with
		// TIP_ESC_PRE "C", and FORMA_TRIB "6" fails. With qtd = 0 the result is always false.
		return qtd > 0L && (reg0010.getCampo("FORMA_TRIB").getValor().matches("1|2|3|4") || reg0010.getCampo("FORMA_TRIB").getValor().matches("5|7|8|9") && reg0010.getCampo("TIP_ESC_PRE").getValor().equals("C"));
	}
}
