package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Regra que verifica se o registro <i>1350</i> deve ser ou não obrigatório para
 * o período.
 * 
 * Será obrigatório se algum registro <i>1300</i> estiver gravado na base de
 * dados. Caso contrário, é facultativo.
 */
public class RegraRegistroObrigatorio1350 extends ValidadorAbstrato implements IObrigatoriedade {
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
			
		// Counts 1300 records already persisted, so the result depends on 1300 having been stored
		// before 1350 is checked.
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// A count of zero makes 1350 optional.
			Long qtd1300 = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("1300"));
			if(qtd1300 > 0) { 
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed and falls through, so 1350 is treated as
			// optional.
			e.printStackTrace();
		}
		
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
