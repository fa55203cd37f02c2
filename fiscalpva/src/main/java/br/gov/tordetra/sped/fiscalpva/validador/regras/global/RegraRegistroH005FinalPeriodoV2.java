/*
 * Keeps the query-driven loop of RegraRegistroH005FinalPeriodo but builds each inconsistency
 * itself, typed ADVERTENCIA, instead of going through FabricaInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
* Essa regra segue a regra V1 apenas mudando o metodo getInconsistencia,
* que passa a gerar a inconsistencia como advertencia.
* 
*/
public class RegraRegistroH005FinalPeriodoV2 extends RegraRegistroH005FinalPeriodo{


	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_H005_FINAL_PERIODO.name();
		
		return getInconsistenciaPai(idMsg, registro, "H005",EnumTipoInconsistencia.ADVERTENCIA);
	}
	
	/**
	 * idRegistro is always 0 and valorRegistro is always the fixed text. The parent id and line
	 * number come from registroPai, and nomeRegistro serves as both the record name and the
	 * expected value.
	 */
	public Inconsistencia getInconsistenciaPai(String identificadorErro, Registro registroPai, String nomeRegistro, EnumTipoInconsistencia tipo) {
        Inconsistencia erro = new Inconsistencia();
        erro.setTipo(tipo);
        erro.setIdentificador(identificadorErro);
        erro.setNomeRegistro(nomeRegistro);
        erro.setValorRegistro("Registro Inexistente/Não se aplica");
        erro.setIdRegistro(0l);
        erro.setIdRegistroPai(registroPai.getId());
        erro.setLinhaArquivo(registroPai.getNumeroLinhaArquivo());
        erro.setValorEsperado(nomeRegistro);
        return erro;
    }	


}
