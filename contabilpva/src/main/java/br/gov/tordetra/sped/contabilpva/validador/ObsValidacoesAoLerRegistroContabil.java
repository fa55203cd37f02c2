package br.gov.tordetra.sped.contabilpva.validador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValidacoesAoLerRegistro;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

import java.util.List;

/**
 * Observer run after each record is read: it first runs record-level validators, then
 * field-content validators, and sends every inconsistency to the error control.
 */
public class ObsValidacoesAoLerRegistroContabil 
	extends ObsValidacoesAoLerRegistro {
	
	@SuppressWarnings("unchecked")
	@Override
	public void registroLido(Registro registro) throws ExcecaoValidacao {		
		// Starts valid; only an ERRO-type inconsistency from a record-level validator flips it to
		// false, and nothing here sets it back to true.
		registro.setRegistroValido(true);
		
		// verifica quais validacoes a regra possui e as executa
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		
		List<MetadadosValidador> metadadosValidadores = metadadosRegistro.getMetadadosValidadores();
		for (MetadadosValidador metadadosValidador : metadadosValidadores) { // cada validador cuida de uma parte
			// Only after-read record validators run here; other validator types on the same record
			// are skipped.
			if(metadadosValidador.getTipoValidador()== EnumTipoValidador.VALIDADOR_APOS_LEITURA_REGISTRO){
			
				IValidadorAoLerRegistro validador = (IValidadorAoLerRegistro)fabricaObjetos.getInstancia(metadadosValidador);
				List<Inconsistencia> inconsistencias = validador.validarRegistro(registro);			
	
				// qualquer inconsistencia do tipo erro invalida o registro
				if (inconsistencias.size() > 0) {	
					for (Inconsistencia inconsistencia : inconsistencias) {
						if (inconsistencia.getTipo().equals(EnumTipoInconsistencia.ERRO)) {
							registro.setRegistroValido(false);
						}
						// Every inconsistency is recorded, warnings included, even when it does
						// not invalidate the record.
						controleRegistroErro.adicionarInconsistencia(inconsistencia);
					}
				}
			}
		}
		
		@SuppressWarnings({ "rawtypes" })
		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getMetadadosCampos();
		List<Campo> camposLidos = registro.getCampos();

		/**
		 * Informacao: Ha situacoes em que o registro pode ler mais campos que o previsto em seu metadado.
		 * Isso pode ser usado pela rotina de validacao para marcar/corrigir informacoes. Por isso nem sempre
		 * os tamanhos serao iguais.
		 */
		int qtdCamposAValidar = camposLidos.size(); 
		// Bounds the loop by the shorter list: with 5 expected and 7 read fields only 5 are
		// checked, and with 7 expected and 5 read only 5 are checked, so neither get(i) goes out
		// of range.
		if (camposPrevistos.size() < camposLidos.size()) {
			qtdCamposAValidar = camposPrevistos.size();
		}
		
		for (int i = 0; i < qtdCamposAValidar; i++) {		
		
			MetadadosCampo metadadosCampo = camposPrevistos.get(i);
			List<MetadadosValidador> metadadosValidadoresDoCampo = metadadosCampo.getMetadadosValidadores();
			
			// A field with null or empty validator metadata is not checked.
			if (metadadosValidadoresDoCampo != null && metadadosValidadoresDoCampo.size() > 0) {				
				for (MetadadosValidador metadadosValidador : metadadosValidadoresDoCampo) { // cada validador cuida de uma parte
				
					if(metadadosValidador.getTipoValidador()== EnumTipoValidador.VALIDADOR_CAMPO){
						IValidadorCampoConteudo validador = (IValidadorCampoConteudo)fabricaObjetos.getInstancia(metadadosValidador);
						
						// chama o validador enviando o campo lido e o registro que o contem
						Resultado resultado = validador.validar(camposLidos.get(i), registro);
						// Field validator results that are not an Inconsistencia are dropped, and
						// these never change the record's valid flag.
						if (resultado instanceof Inconsistencia) {
							controleRegistroErro.adicionarInconsistencia((Inconsistencia)resultado);
						}
					}	
				}
			}			
		}	
	}
}
