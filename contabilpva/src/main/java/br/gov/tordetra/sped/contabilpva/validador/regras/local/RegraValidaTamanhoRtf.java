/*
 * Reports an error on ARQ_RTF when the named file is larger than TAM_MAX_ARQ_RTF bytes, passing
 * the path as the message argument. The size comes from the file system without opening the file.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RegraValidaTamanhoRtf extends RegraRegistro {
		
		/**
		 * Equals 30 × 1024 × 1024 bytes.
		 */
		public static final int TAM_MAX_ARQ_RTF = 31457280; // 30MB
	
		@Override		
		public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
			List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
			String caminho = registro.getCampo("ARQ_RTF").getValor();
			File arquivo = new File(caminho);
			// File.length returns 0 for a missing file, so such a path passes here, as does a file
			// of exactly 31457280 bytes.
			if (arquivo.length() > TAM_MAX_ARQ_RTF) {
				inconsistencias.add(getInconsistencia(registro, caminho));
			}
			return inconsistencias;
		}

		public Inconsistencia getInconsistencia(Registro registro, String caminho) {
			String idMsg = MensagensValidador.MSG_VALIDA_TAMANHO_RTF.name();
			Campo campo = registro.getCampo("ARQ_RTF");	
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(caminho));
		}
		
		@Override
		public String[] getOutrosCamposMsg() {
			return null;
		}


		@Override
		public void parametrizar(Map<String, Object> parametros) {		
		}
}
