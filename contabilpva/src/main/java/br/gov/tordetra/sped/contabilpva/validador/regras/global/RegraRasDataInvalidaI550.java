/*
 * Checks the DATA_RECT_INI and DATA_LCTO dates of every record of the validated type in a RAS
 * book, using the library's ValidadorDataV1 field validator. Each call returns a Resultado, and
 * only results that are Inconsistencia instances are kept. A record can therefore add zero, one or
 * two errors.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.regras.campo.ValidadorDataV1;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Classe que valida os campos de data DATA_RECT_INI e DATA_LCTO no livro RAS
 * 
 */
public class RegraRasDataInvalidaI550 extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// One validator instance serves every field and record in the loop.
		final ValidadorDataV1 validador = new ValidadorDataV1();
		
		// Outside a RAS book, or when the layout lacks either date field, nothing is read and an
		// empty list is returned.
		if (UtilRegistro.isLivroRAS(sessao, persistencia, descritor)
				&& metadadosRegistro.getMetadadosCampo("DATA_RECT_INI") != null && metadadosRegistro.getMetadadosCampo("DATA_LCTO") != null)
		{
			try
			{
				final IIteradorRegistro registros = registroDAO.selecionarTodos(metadadosRegistro);
				for (final Registro registro : registros)
				{
					final Campo campoD1 = registro.getCampo("DATA_RECT_INI");
					final Campo campoD2 = registro.getCampo("DATA_LCTO");
					final Resultado res1 = validador.validar(campoD1, registro);
					// Any other Resultado subtype is ignored.
					if (res1 instanceof Inconsistencia)
					{
						inconsistencias.add((Inconsistencia) res1);
					}
					
					// The second date is checked regardless of the first result, so both problems
					// are reported together.
					final Resultado res2 = validador.validar(campoD2, registro);
					if (res2 instanceof Inconsistencia)
					{
						inconsistencias.add((Inconsistencia) res2);
					}
				}
				
				registros.fechar();
			}
			catch (final ExcecaoAcessoPersistencia e)
			{
				// Persistence errors are logged and the rule returns what was collected.
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		
		return inconsistencias;
	}
}
